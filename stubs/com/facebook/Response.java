/* Stand-in for the Facebook SDK (an ad service): says what it answers. */
package com.facebook;

public class Response {
	private final String answer;

	Response(String answer) {
		this.answer = answer;
	}

	@Override
	public String toString() {
		return "{Response: " + answer + "}";
	}
}
