package unnamed;

import com.elraria.nmarket.activity.pay.Zqb2NbActivity;

import java.util.TimerTask;

public final class VerifyCountdownTimerTask extends TimerTask {
  final Zqb2NbActivity activity;
  
  public VerifyCountdownTimerTask(Zqb2NbActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    this.activity.handler.post(this.activity.countdownRunnable);
  }
}
