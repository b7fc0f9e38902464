/*
 * Joins an Address into one line: feature name, every address line, locality, admin area and
 * country, in that order, separated by single spaces. Parts that are blank or the text "null" are
 * left out.
 */
package com.cyvotia.app408320.util;

import android.location.Address;

public final class AddressUtils {
	public static final String formatAddress(Address address) {
		StringBuilder addressLine = new StringBuilder();
		if (!StringUtils.isNullString(address.getFeatureName())) {
			addressLine.append(address.getFeatureName());
			addressLine.append(" ");
		}
		// getMaxAddressLineIndex is -1 when there are no lines, so the loop then does nothing.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (!StringUtils.isNullString(address.getAddressLine(i))) {
				addressLine.append(address.getAddressLine(i));
				addressLine.append(" ");
			}
		}
		if (!StringUtils.isNullString(address.getLocality())) {
			addressLine.append(address.getLocality());
			addressLine.append(" ");
		}
		if (!StringUtils.isNullString(address.getAdminArea())) {
			addressLine.append(address.getAdminArea());
			addressLine.append(" ");
		}
		if (!StringUtils.isNullString(address.getCountryName())) {
			addressLine.append(address.getCountryName());
			addressLine.append(" ");
		}
		return addressLine.toString().trim();
	}
}
