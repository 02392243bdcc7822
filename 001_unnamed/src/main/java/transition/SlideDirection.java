/*
 * Screen transition kinds, each pairing a lookup name with entry and exit animation resource
 * names. Resource ids are resolved through ConfigReader when asked for, and fromName maps a
 * configured string to a constant.
 */
package transition;

import unnamed.ConfigReader;

public enum SlideDirection {
	/**
	 * The in-only kinds pair their slide with the same alpha fade-out.
	 */
	LeftInOnly("left_in", "msp_left_in", "msp_alpha_out"), RightInOnly("right_in",
			"msp_right_in", "msp_alpha_out"), LeftInAndRightOut("left_in_right_out",
			"msp_left_in", "msp_right_out"), RightInAndLeftOut("right_in_left_out",
			"msp_right_in", "msp_left_out");

	private String name;
	private String inAnimName;
	private String outAnimName;

	SlideDirection(String name, String inAnimName, String outAnimName) {
		this.name = name;
		this.inAnimName = inAnimName;
		this.outAnimName = outAnimName;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Looked up by name in the anim type on every call, not cached.
	 */
	public final int getOutAnimRes() {
		return ConfigReader.getResourceId(outAnimName, "anim");
	}

	public final int getInAnimRes() {
		return ConfigReader.getResourceId(inAnimName, "anim");
	}

	/**
	 * 未匹配时默认使用LeftInAndRightOut
	 */
	public static SlideDirection fromName(String directionName) {
		// Matches case-insensitively, so RIGHT_IN finds RightInOnly.
		for (SlideDirection slideDirection : values()) {
			if (!slideDirection.getName().equalsIgnoreCase(directionName))
				continue;
			return slideDirection;
		}
		// Null or unknown names fall back to this kind.
		return LeftInAndRightOut;
	}
}
