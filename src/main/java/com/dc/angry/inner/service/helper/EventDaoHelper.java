/*
 * Empty class, registered by its provider under path helper/event_dao.
 */
package com.dc.angry.inner.service.helper;

public class EventDaoHelper {
}
