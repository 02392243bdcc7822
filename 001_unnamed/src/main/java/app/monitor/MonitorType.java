/*
 * Lists monitored event categories, each tied to a fixed configuration key string that is set once
 * in the constructor and returned unchanged by getConfigName.
 */
package app.monitor;

public enum MonitorType {
	Netwrok("cfg1"), UI("cfg2"), Push("cfg3"), Lbs("cfg4"), AppError("cfg5"), AppCrash(
			"cfg6"), LuaError("cfg7"), ServerDataError("cfg8"), NetPerformance(
			"cfg9"), UIPerformance("cfg10"), LuaPerformance("cfg11"), ExcutePerFormance(
			"cfg12"), PayExit("cfg13");

	private String configName;

	private MonitorType(String configName) {
		this.configName = configName;
	}

	public final String getConfigName() {
		return this.configName;
	}
}
