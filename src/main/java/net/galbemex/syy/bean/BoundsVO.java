/*
 * Groups an AMap LatLng with a Polygon and a Polyline so the three travel as one value. The
 * constructor stores each reference as passed, with no null checks. Despite the field names, these
 * are map overlay objects, not option builders.
 */
package net.galbemex.syy.bean;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

public class BoundsVO {

	private LatLng latLng;

	private Polygon polygonOptions;

	private Polyline polylineOptions;

	public BoundsVO(LatLng latLng, Polygon polygonOptions, Polyline polylineOptions) {
		super();
		this.latLng = latLng;
		this.polygonOptions = polygonOptions;
		this.polylineOptions = polylineOptions;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public Polygon getPolygonOptions() {
		return polygonOptions;
	}

	public void setPolygonOptions(Polygon polygonOptions) {
		this.polygonOptions = polygonOptions;
	}

	public Polyline getPolylineOptions() {
		return polylineOptions;
	}

	public void setPolylineOptions(Polyline polylineOptions) {
		this.polylineOptions = polylineOptions;
	}
}
