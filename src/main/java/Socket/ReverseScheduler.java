/*
 * Counts a label down once a second from a start value, updating it on the JavaFX thread and
 * cancelling the timer once the count reaches zero or below.
 */
package Socket;

import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.scene.control.Label;

public class ReverseScheduler {

	private final Label label;
	private int currentValue;
	private Timer timer;

	public ReverseScheduler(Label label, long startValue) {
		this.label = label;
		this.currentValue = (int) startValue;
	}

	public void start() {
		label.setText(String.valueOf(currentValue));
		timer = new Timer();
		// Zero initial delay makes the first tick decrement at once: from 3 the label shows 3 only
		// briefly, then 2 and 1 a second apart, and stops at 0.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				Platform.runLater(() -> {
					currentValue--;
					label.setText(String.valueOf(currentValue));

					if (currentValue <= 0)
						timer.cancel();
				});
			}

		}, 0, 1000);
	}

}
