/*
 * Empty marker interface at the root of the marker types.
 */
package com.dradera.mobile.marker;

public interface BaseMarker {
}
