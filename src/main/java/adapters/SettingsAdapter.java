/*
 * Feeds the settings RecyclerView one TextView cell per MenuItem in items. The cell whose label
 * equals updateNowText gets the highlight colour, and every other cell gets the text colour. Every
 * cell's click goes to clickHandler with the holder's position, so items and clickHandler must
 * both be set before the list binds or a cell is clicked.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dialogs.MenuClickHandler;
import obnefen.iboxt.R;
import ui.MenuItem;

/** The settings menu grid: one focusable cell per MenuItem; a click or D-pad centre runs its action. */
public final class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.Holder> {
    /**
     * A raw list that onBindViewHolder casts to MenuItem by position; null gives an empty grid
     * because getItemCount reports 0.
     */
    public ArrayList items;
    public MenuClickHandler clickHandler;
    /** The label shown in the highlight colour. */
    public String updateNowText;

    public SettingsAdapter(int viewType) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MenuItem item = (MenuItem) items.get(position);
        TextView cell = (TextView) holder.itemView;
        cell.setText(item.label);
        cell.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        // The colour is set on every bind, both ways, so a recycled cell never keeps the highlight
        // from the item it showed before.
        cell.setTextColor(ContextCompat.getColor(cell.getContext(), item.label.equals(updateNowText) ? R.color.highlight : R.color.text));
        // The position is read when the click happens, not when the cell is bound, so it stays
        // right after items shift.
        cell.setOnClickListener(view -> clickHandler.onMenuClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
