/*
 * Shared marker and parent handling for input rows. ACTUAL is the concrete subclass, which
 * getInstance returns so that addMarker and addAllMarkers chain with the subclass type.
 */
package com.dorsadex.jnw.test.launch.input;

import jakarta.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

abstract class AbstractInputRow<ACTUAL extends AbstractInputRow<ACTUAL>> implements InputRow{

	protected final Set<String> markers = new HashSet<>();
	protected InputRow parentRow;
	
	@Override
	@Nullable
	public InputRow getParent() {
		return parentRow;
	}

	@Override
	public void setParentRow(InputRow parentRow) {
		this.parentRow = parentRow;

		// The parent's markers are merged into this row's markers and do not replace them. The
		// parent must be non-null here.
		addAllMarkers(parentRow.getMarkers());
	}

	@Override
	public Set<String> getMarkers() {
		// Returns the live set, so any change a caller makes to it changes this row.
		return markers;
	}

	@Override
	public ACTUAL addMarker(String marker) {
		markers.add(marker);
		return getInstance();
	}

	@Override
	public ACTUAL addAllMarkers(Set<String> marker) {
		markers.addAll(marker);
		return getInstance();
	}

	@Override
	public void removeMarker(String marker) {
		// Removing a marker the row does not have throws instead of being ignored.
		if(!markers.remove(marker)){
			throw new IllegalArgumentException(String.format("InputRow does not contain marker '%s'.", marker));
		}
	}

	abstract ACTUAL getInstance();
}
