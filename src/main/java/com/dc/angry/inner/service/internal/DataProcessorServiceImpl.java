/*
 * Empty class, registered by its provider under its own class.
 */
package com.dc.angry.inner.service.internal;

public class DataProcessorServiceImpl {
}
