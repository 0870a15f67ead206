/*
 * Renders Goal objects as rows of the goal_row layout, each with a title and a subtitle. getView
 * inflates a row only when no recycled view is offered, caches its two TextViews in a RowHolder
 * stored as the view's tag, and then fills them from the goal at that position. The subtitle text
 * and both colours depend on the goal's state. Every row gets the same typeface, loaded once in
 * the constructor from an asset font.
 */
package app.quest;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaradex.stefano.lapse.R;

import java.util.ArrayList;

public class GoalsAdapter extends ArrayAdapter<Goal> {

    private Context context;
    private Typeface typeface;
    private ArrayList<Goal> items;

    public GoalsAdapter(ArrayList<Goal> items, Context context) {
        super(context, R.layout.goal_row, items);

        this.items = items;
        this.context = context;
        // Loaded once here and reused for every row, rather than read from assets on each getView
        // call.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "bptypewrite.regular.mine.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;

        Goal rowData = getItem(position);

        if (convertView == null) {
            holder = new RowHolder();
            //inflate the layout
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.goal_row, parent, false);
            holder.title = convertView.findViewById(R.id.title);
            holder.subtitle = convertView.findViewById(R.id.subtitle);

            // The tag lets a recycled row reuse its TextViews without another findViewById.
            convertView.setTag(holder);

        } else {
            //holder pattern
            holder = (RowHolder) convertView.getTag();
        }

        // A null item leaves a recycled row showing whatever it held before.
        if (rowData != null) {
            holder.title.setText(rowData.getTitle());
            // State 2 shows the enabled text and 1 the disabled text; any other value, including
            // the initial 0, shows "? ? ?". Each branch sets both colours because a recycled view
            // may still carry the previous row's colour.
            if (rowData.getState() == 2) {
                holder.subtitle.setText(rowData.getEnabledText());
                holder.title.setTextColor(this.context.getResources().getColor(R.color.option_text_enabled));
                holder.subtitle.setTextColor(this.context.getResources().getColor(R.color.option_text_enabled));
            } else if (rowData.getState() == 1) {
                holder.subtitle.setText(rowData.getDisabledText());
                holder.title.setTextColor(this.context.getResources().getColor(R.color.option_text_disabled));
                holder.subtitle.setTextColor(this.context.getResources().getColor(R.color.option_text_disabled));
            }
            else {
                holder.subtitle.setText("? ? ?");
                holder.title.setTextColor(this.context.getResources().getColor(R.color.option_text_disabled));
                holder.subtitle.setTextColor(this.context.getResources().getColor(R.color.option_text_disabled));
            }
        }

        holder.title.setTypeface(typeface);
        holder.subtitle.setTypeface(typeface);

        return convertView;
    }

    private static class RowHolder {
        TextView title;
        TextView subtitle;
    }
}
