/*
 * Reads the goal list stored under "MyGoals" and shows it in a ListView inside a dialog, with
 * GoalsAdapter drawing each goal.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import app.quest.Goal;
import app.quest.GoalsAdapter;
import app.quest.PreferenceListStore;

import java.util.ArrayList;

/**
 * Lists the stored goals, each in the state it has reached.
 */
public class StorylineDialog {

    public void show(Activity activity) {
        ArrayList<Object> goals = new PreferenceListStore(activity).getList("MyGoals", Goal.class);
        ListView list = new ListView(activity);
        // The store returns ArrayList<Object>, and the cast through the raw type lets the same
        // list pass as ArrayList<Goal>.
        list.setAdapter(new GoalsAdapter((ArrayList<Goal>) (ArrayList) goals, activity));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(list);
        dialog.show();
    }
}
