// Stand-in for the com.beltetor.sdk SDK (the plug-in maker's ad, billing and sign-in service),
// which can't be had: the logging areas the wrapper names, each a log tag.
package com.beltetor.sdk.logging;

public enum Area {
	DEVELOPER_API("DeveloperApi");

	private final String _value;

	Area(String value) {
		this._value = value;
	}

	public String value() {
		return this._value;
	}
}
