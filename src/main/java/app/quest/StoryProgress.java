/*
 * Runs the intro and ending card sequences as a state machine. progress holds the number of the
 * card returned last; nextCard(option) chooses the next Quest from that number and the player's
 * option, then stores the new card's number back into progress. The TOTAL_DEATH count in the
 * "SharedPref" preferences picks the starting point: one of three sequences, beginning at 0, 15 or
 * 30. Closing cards mark the intro finished and record flags in those preferences, and the card
 * after 34 also sets endingSeen and calls resetProgress to wipe the saved game state.
 */
package app.quest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quaradex.stefano.lapse.R;

import java.util.ArrayList;

public class StoryProgress {

	/**
	 * A card number, not a step count: each switch case is keyed by the number of the card shown
	 * before.
	 */
	private int progress;
	private boolean introFinished;
	private boolean endingSeen;
	private SharedPreferences prefs;
	/**
	 * Reassigned from prefs.edit() before each batch of writes.
	 */
	SharedPreferences.Editor editor;
	private PreferenceListStore store;
	private Activity activity;

	public StoryProgress(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
		// Holds the two lists that resetProgress empties.
		store = new PreferenceListStore(activity);
		progress = 0;
		introFinished = false;
		endingSeen = false;
		// Worked values: a TOTAL_DEATH of 0 keeps 0, 1 gives 15, 2 or 3 stay at 0, and 4 or more
		// give 30.
		if (prefs.getInt("TOTAL_DEATH", 0) == 1)
			progress = 15;
		if (prefs.getInt("TOTAL_DEATH", 0) > 3)
			progress = 30;
	}

	/**
	 * Writes fresh values for the saved story keys with commit, which blocks until they are
	 * stored, unlike the apply calls in nextCard; it then empties the two saved lists.
	 */
	private void resetProgress() {
		editor = prefs.edit();
		editor.putBoolean("SHOW_ENDING", false);
		editor.putInt("TIME", 0);
		editor.putBoolean("SP_QUEST_1", false);
		editor.putBoolean("MESSAGES_ERASED", true);
		editor.putBoolean("MESSAGES_SEEN", false);
		editor.putBoolean("PHONE_LOST", false);
		editor.putInt("TIME_RESEARCH_LEVEL", 0);
		editor.putBoolean("GOVERNOR_SEEN", false);
		editor.putBoolean("GOVERNOR_UNMASKED", false);
		editor.putBoolean("PROJECT_STOLEN", false);
		editor.putBoolean("HOME_MOVING", false);
		editor.putBoolean("PROJECT_FOUND", false);
		editor.putBoolean("PRESIDENT_REVEALED", false);
		editor.putBoolean("CHURCH_REFOUND", false);
		editor.putBoolean("COMBINED_TIME_RESEARCH", false);
		editor.putBoolean("SECOND_MESSAGE", false);
		editor.putBoolean("THIRD_MESSAGE", false);
		editor.putBoolean("WIFE_DONE", false);
		editor.commit();
		// Each list is read, cleared and written back under the same key.
		ArrayList<Object> empty = store.getList("MySpecialYears", Integer.class);
		empty.clear();
		store.putList("MySpecialYears", empty);
		ArrayList<Object> emptyE = store.getList("MyEffects", Effect.class);
		emptyE.clear();
		store.putList("MyEffects", emptyE);
	}

	public Quest nextCard(int option) {

		Quest card;
		// Example: from 0 the first card is 1; from 1, option 0 gives card 2 and any other option
		// card 3. Only option == 0 is tested, so every other value takes the second branch.
		switch (progress) {
		case 0:
			card = new Quest(1, R.string.unknown_character, R.string.intro_1,
					R.drawable.character_20, R.string.intro_1_l,
					R.string.intro_1_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 1:
			if (option == 0)
				card = new Quest(2, R.string.unknown_character,
						R.string.intro_2, R.drawable.character_20,
						R.string.intro_2_l, R.string.intro_2_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			else
				card = new Quest(3, R.string.unknown_character,
						R.string.intro_3, R.drawable.character_20,
						R.string.intro_3_l, R.string.intro_3_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 2:
			card = new Quest(4, R.string.unknown_character, R.string.intro_4,
					R.drawable.character_20, R.string.intro_4_l,
					R.string.intro_4_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 3:
			// Option 0 on card 3 leads to card 4, the card that card 2 always leads to, so the two
			// branches rejoin.
			if (option == 0)
				card = new Quest(4, R.string.unknown_character,
						R.string.intro_4, R.drawable.character_20,
						R.string.intro_4_l, R.string.intro_4_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			else
				card = new Quest(5, R.string.unknown_character,
						R.string.intro_5, R.drawable.character_20,
						R.string.intro_5_l, R.string.intro_5_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 4:
			if (option == 0)
				card = new Quest(6, R.string.unknown_character,
						R.string.intro_6, R.drawable.character_20,
						R.string.intro_6_l, R.string.intro_6_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			else
				card = new Quest(7, R.string.unknown_character,
						R.string.intro_7, R.drawable.character_20,
						R.string.intro_7_l, R.string.intro_7_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 5:
			if (option == 0)
				card = new Quest(6, R.string.unknown_character,
						R.string.intro_6, R.drawable.character_20,
						R.string.intro_6_l, R.string.intro_6_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			else
				card = new Quest(7, R.string.unknown_character,
						R.string.intro_7, R.drawable.character_20,
						R.string.intro_7_l, R.string.intro_7_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 6:
			// Cards 6 and 9 both send option 0 to card 10 and every other option to card 8.
			if (option == 0)
				card = new Quest(10, R.string.unknown_character,
						R.string.intro_10, R.drawable.character_20,
						R.string.intro_10_l, R.string.intro_10_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			else
				card = new Quest(8, R.string.unknown_character,
						R.string.intro_8, R.drawable.character_20,
						R.string.intro_8_l, R.string.intro_8_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 7:
			// Option 0 on card 7 goes back to card 6.
			if (option == 0)
				card = new Quest(6, R.string.unknown_character,
						R.string.intro_6, R.drawable.character_20,
						R.string.intro_6_l, R.string.intro_6_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			else
				card = new Quest(9, R.string.unknown_character,
						R.string.intro_9, R.drawable.character_20,
						R.string.intro_9_l, R.string.intro_9_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 8:
			// Option 0 on card 8 closes the first sequence with card 14. It is built by the hint
			// constructor, so card_intro_1 becomes its hint, and it records FIRST_INTRO_FINISHED;
			// apply writes in the background.
			if (option == 0) {
				card = new Quest(14, R.string.unknown_character,
						R.string.intro_8, R.drawable.event_text_card,
						R.string.card_intro_1, new int[][] { { 0, 0, 0, 0 },
								{ 0, 0, 0, 0 } });
				introFinished = true;
				editor = prefs.edit();
				editor.putBoolean("FIRST_INTRO_FINISHED", true);
				editor.apply();
			} else
				card = new Quest(10, R.string.unknown_character,
						R.string.intro_10, R.drawable.character_20,
						R.string.intro_10_l, R.string.intro_10_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 9:
			if (option == 0)
				card = new Quest(10, R.string.unknown_character,
						R.string.intro_10, R.drawable.character_20,
						R.string.intro_10_l, R.string.intro_10_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			else
				card = new Quest(8, R.string.unknown_character,
						R.string.intro_8, R.drawable.character_20,
						R.string.intro_8_l, R.string.intro_8_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 10:
			if (option == 0)
				card = new Quest(11, R.string.unknown_character,
						R.string.intro_11, R.drawable.character_20,
						R.string.intro_11_l, R.string.intro_11_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			else
				card = new Quest(8, R.string.unknown_character,
						R.string.intro_8, R.drawable.character_20,
						R.string.intro_8_l, R.string.intro_8_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 11:
			card = new Quest(12, R.string.unknown_character, R.string.intro_12,
					R.drawable.character_20, R.string.intro_12_l,
					R.string.intro_12_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 12:
			card = new Quest(13, R.string.unknown_character, R.string.intro_13,
					R.drawable.character_20, R.string.intro_13_l,
					R.string.intro_13_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 13:

			// Card 13 always closes the first sequence the same way.
			card = new Quest(14, R.string.unknown_character, R.string.intro_8,
					R.drawable.event_text_card, R.string.card_intro_1,
					new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			introFinished = true;
			editor = prefs.edit();
			editor.putBoolean("FIRST_INTRO_FINISHED", true);
			editor.apply();
			break;
		// The second sequence starts here when TOTAL_DEATH is 1.
		case 15:
			card = new Quest(16, R.string.unknown_character, R.string.intro_16,
					R.drawable.character_20, R.string.intro_16_l,
					R.string.intro_16_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 16:
			card = new Quest(17, R.string.unknown_character, R.string.intro_17,
					R.drawable.character_20, R.string.intro_17_l,
					R.string.intro_17_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 17:
			card = new Quest(18, R.string.unknown_character, R.string.intro_18,
					R.drawable.character_20, R.string.intro_18_l,
					R.string.intro_18_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 18:
			if (option == 0)
				card = new Quest(20, R.string.unknown_character,
						R.string.intro_20, R.drawable.character_20,
						R.string.intro_20_l, R.string.intro_20_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			else
				card = new Quest(19, R.string.unknown_character,
						R.string.intro_19, R.drawable.character_20,
						R.string.intro_19_l, R.string.intro_19_r, new int[][] {
								{ 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			break;
		case 19:
			// Cards 19 and 20 both lead to a card 21 carrying their own body, so the two variants
			// are unequal under Quest.equals; both record SECOND_INTRO_FINISHED.
			card = new Quest(21, R.string.unknown_character, R.string.intro_19,
					R.drawable.event_text_card, R.string.card_intro_2,
					new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			introFinished = true;
			editor = prefs.edit();
			editor.putBoolean("SECOND_INTRO_FINISHED", true);
			editor.apply();
			break;
		case 20:
			card = new Quest(21, R.string.unknown_character, R.string.intro_20,
					R.drawable.event_text_card, R.string.card_intro_2,
					new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 } });
			introFinished = true;
			editor = prefs.edit();
			editor.putBoolean("SECOND_INTRO_FINISHED", true);
			editor.apply();
			break;
		case 30:
			// The third sequence, chosen when TOTAL_DEATH exceeds 3, shows the creator cards 31 to
			// 35.
			card = new Quest(31, R.string.creator, R.string.intro_31,
					R.drawable.creator, R.string.intro_31_l,
					R.string.intro_31_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 31:
			card = new Quest(32, R.string.creator, R.string.intro_32,
					R.drawable.creator, R.string.intro_32_l,
					R.string.intro_32_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 32:
			card = new Quest(33, R.string.creator, R.string.intro_33,
					R.drawable.creator, R.string.intro_33_l,
					R.string.intro_33_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 33:
			card = new Quest(34, R.string.creator, R.string.intro_34,
					R.drawable.creator, R.string.intro_34_l,
					R.string.intro_34_r, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			break;
		case 34:
			card = new Quest(35, R.string.creator, R.string.intro_34,
					R.drawable.back_card, R.string.empty_string,
					R.string.empty_string, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });

			introFinished = true;
			endingSeen = true;
			// Runs before progress becomes 35, so the saved state is already cleared when the card
			// is returned.
			resetProgress();
			break;
		default:
			// Reached for any progress without a case, such as 14, 21 or 35 after a closing card.
			// It returns a card 14 with an empty body, marks both intros finished and clears
			// SHOW_ENDING; since progress becomes 14 again, every later call lands here too.
			card = new Quest(14, R.string.unknown_character,
					R.string.empty_string, R.drawable.event_text_card,
					R.string.card_intro_1, new int[][] { { 0, 0, 0, 0 },
							{ 0, 0, 0, 0 } });
			introFinished = true;
			editor = prefs.edit();
			editor.putBoolean("FIRST_INTRO_FINISHED", true);
			editor.putBoolean("SECOND_INTRO_FINISHED", true);
			editor.putBoolean("SHOW_ENDING", false);
			editor.apply();
			break;
		}
		// Setting progress from the card, rather than incrementing it, is what lets branches skip
		// or repeat numbers, for example 6 to 10 or 7 back to 6.
		progress = card.getNumber();
		return card;
	}

	/**
	 * Both flags start false in each new instance and are set only by nextCard.
	 */
	public boolean isEndingSeen() {
		return endingSeen;
	}

	public boolean isIntroFinished() {
		return introFinished;
	}
}
