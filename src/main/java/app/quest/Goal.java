/*
 * Holds a goal's id, its title and the two texts shown for it, plus a display state that starts at
 * 0 (hidden) and changes only through setState. GoalsAdapter picks the text and colour from that
 * state.
 */
package app.quest;

public class Goal {

	private int id, state; //0: hidden, 1:disabled, 2:enabled
	private String title;
	private String enabledText, disabledText;

	public Goal(int id, String title, String enabledText, String disabledText) {
		this.id = id;
		this.title = title;
		this.enabledText = enabledText;
		this.disabledText = disabledText;
		this.state = 0;
	}

	public int getId() {
		return id;
	}

	public int getState() {
		return state;
	}

	public String getEnabledText() {
		return enabledText;
	}

	public String getDisabledText() {
		return disabledText;
	}

	public String getTitle() {
		return title;
	}

	public void setState(int state) {
		this.state = state;
	}
}
