/*
 * Names one audio resource, read by fastjson from the resource_name key.
 */
package com.dc.angry.splash

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

class AudioElement  @JSONCreator
constructor( @JSONField(name = "resource_name") var resource_name: String? = null)
