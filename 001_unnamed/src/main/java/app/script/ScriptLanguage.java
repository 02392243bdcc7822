/*
 * Maps script language names to constants, each holding a lowercase value string; fromName returns
 * null when no value matches.
 */
package app.script;

public enum ScriptLanguage {
	Lua("lua");
	private String value;

	private ScriptLanguage(String value) {
		this.value = value;
	}

	public static ScriptLanguage fromName(String name) {
		// Matching ignores case, so "LUA" and "lua" both resolve to Lua.
		for (ScriptLanguage language : values())
			if (language.getValue().equalsIgnoreCase(name))
				return language;
		return null;
	}

	public final String getValue() {
		return this.value;
	}
}
