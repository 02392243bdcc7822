package app.script;

public enum ScriptLanguage {
	Lua("lua");
	private String value;

	private ScriptLanguage(String paramString) {
		this.value = paramString;
	}

	public static ScriptLanguage fromName(String paramString) {
		for (ScriptLanguage localScriptLanguage : values())
			if (localScriptLanguage.getValue().equalsIgnoreCase(paramString))
				return localScriptLanguage;
		return null;
	}

	public final String getValue() {
		return this.value;
	}
}
