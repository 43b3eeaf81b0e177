/*
 * Empty marker interface that extends BaseMarker.
 */
package com.dradera.mobile.marker;

public interface Marker extends BaseMarker {
}
