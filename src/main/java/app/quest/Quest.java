/*
 * Describes one story card: a number, resource ids for its title, body and image, two rows of
 * choice values, and a read flag that is the only field changed after construction. Each of the
 * three constructors fills a different optional set: left and right texts, a hint, or extra,
 * footer and button resources. Fields a constructor does not take default to
 * R.string.empty_string, or to 0 for extraRes.
 */
package app.quest;

import com.quaradex.stefano.lapse.R;

public class Quest {

	private int number;
	private int titleRes;
	private int bodyRes;
	private int imageRes;
	private int leftTextRes;
	private int rightTextRes;
	private int[][] choices;
	private int hintRes;
	private int extraRes;
	private int footerRes;
	private int buttonRes;
	private boolean read;

	/**
	 * The fifth argument is stored as the right text and the sixth as the left.
	 */
	public Quest(int number, int titleRes, int bodyRes, int imageRes,
			int rightTextRes, int leftTextRes, int[][] choices) {
		this.number = number;
		this.titleRes = titleRes;
		this.bodyRes = bodyRes;
		this.imageRes = imageRes;
		this.leftTextRes = leftTextRes;
		this.rightTextRes = rightTextRes;
		this.choices = choices;
		hintRes = R.string.empty_string;
		extraRes = 0;
		footerRes = R.string.empty_string;
		buttonRes = R.string.empty_string;
		read = false;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof Quest) {
			// Both the number and the body must match. StoryProgress builds card 14 once with body
			// intro_8 and once with empty_string, and those two compare unequal.
			return ((this.number == ((Quest) obj).number) && (this.bodyRes == ((Quest) obj).bodyRes));
		}
		return false;
	}

	public Quest(int number, int titleRes, int bodyRes, int imageRes,
			int hintRes, int[][] choices) {
		this.number = number;
		this.titleRes = titleRes;
		this.bodyRes = bodyRes;
		this.imageRes = imageRes;
		this.leftTextRes = R.string.empty_string;
		this.rightTextRes = R.string.empty_string;
		this.choices = choices;
		this.hintRes = hintRes;
		extraRes = 0;
		footerRes = R.string.empty_string;
		buttonRes = R.string.empty_string;
		read = false;
	}

	/**
	 * Its choices are always two rows of four zeros, so getChoice accepts only 0 or 1.
	 */
	public Quest(int number, int titleRes, int bodyRes, int imageRes,
			int extraRes, int footerRes, int buttonRes) {
		this.number = number;
		this.titleRes = titleRes;
		this.bodyRes = bodyRes;
		this.imageRes = imageRes;
		leftTextRes = R.string.empty_string;
		rightTextRes = R.string.empty_string;
		choices = new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
		hintRes = R.string.empty_string;
		this.extraRes = extraRes;
		this.footerRes = footerRes;
		this.buttonRes = buttonRes;
		read = false;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getButtonRes() {
		return buttonRes;
	}

	public int getExtraRes() {
		return extraRes;
	}

	public int getFooterRes() {
		return footerRes;
	}

	public int getHintRes() {
		return hintRes;
	}

	public int getImageRes() {
		return imageRes;
	}

	public int getRightTextRes() {
		return rightTextRes;
	}

	public int[] getChoice(int option) {
		// Returns the stored row itself, so writes to it change this quest; an option outside the
		// outer array throws ArrayIndexOutOfBoundsException.
		return choices[option];
	}

	public int getLeftTextRes() {
		return leftTextRes;
	}

	public int getNumber() {
		return number;
	}

	public int getBodyRes() {
		return bodyRes;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
