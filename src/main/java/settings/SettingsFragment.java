/*
 * Builds the settings screen: a two-column grid of menu entries labelled from the current word
 * set, plus device information and a hidden payment button. onCreate loads the session store and
 * app info. onCreateView inflates the binding and then calls refreshTexts, which fills the texts
 * and builds the item list before the adapter exists, while later refreshTexts calls push a new
 * list into the adapter. Key handling and restoreFocus keep focus on the grid at focusPosition,
 * and two helpers open the clear-history and hide-category dialogs, reusing an attached one found
 * by fragment tag.
 */
package settings;

import app.playlist.AddPlaylistFragment;
import app.playlist.CategoryHideListener;
import app.playlist.ClearHistoryDialog;
import app.playlist.HideCategoryDialog;
import dialogs.MenuClickHandler;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import obnefen.iboxt.models.AppInfoModel;
import obnefen.iboxt.models.WordModels;
import obnefen.iboxt.pages.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ui.BaseFragment;
import ui.MenuItem;

import data.ModelProvider;
import data.SessionStore;

import sync.VersionChecker;

import bindings.SettingsFragmentBinding;

import adapters.SettingsAdapter;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    public SettingsFragmentBinding binding;
    public SettingsAdapter adapter;
    /**
     * Menu entries from buildMenuItems: 19 of them, or 20 when an update entry is included.
     */
    public ArrayList items;
    /**
     * Grid position used when scrolling and restoring focus. handleKeyEvent also compares it
     * against items.size().
     */
    public int focusPosition = 0;
    public SessionStore sessionStore;
    public AddPlaylistFragment addPlaylistFragment;
    public AppInfoModel appInfo;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Expiry date in epoch milliseconds, or 0 when the stored date cannot be parsed.
     */
    public long expiryMillis = 0;
    public MainActivity mainActivity;


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // pageTag is set only when arguments were supplied; otherwise it keeps its inherited
            // value.
            pageTag = arguments.getString("tag");
        }
        sessionStore = new SessionStore(getContext(), 0);
        appInfo = sessionStore.getAppInfo();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the settings layout
        binding = SettingsFragmentBinding.inflate(layoutInflater, 2131624027, viewGroup, false);
        binding.titleText.setText(words.getSettings());
        binding.payButton.setOnClickListener(this);
        binding.extraButton.setOnClickListener(this);

        binding.menuList.setLayoutManager(new GridLayoutManager(getContext(), 2));



        // This must run after binding is assigned, because buildMenuItems writes to binding views.
        // The adapter is still null at this point, so only items is filled.
        refreshTexts();
        String updateNow = words.getUpdate_now();
        MenuClickHandler clickHandler = new MenuClickHandler(8, this);
        adapter = new SettingsAdapter(5);
        adapter.items = items;
        adapter.clickHandler = clickHandler;
        adapter.updateNowText = updateNow;
        binding.menuList.setAdapter(adapter);
        // Scrolls to the remembered position so the user's place is kept when the view is
        // recreated.
        binding.menuList.scrollToPosition(focusPosition);
        binding.menuList.requestFocus();

        binding.payButton.setFocusable(false);
        binding.extraButton.setFocusable(false);
        binding.extraButton.setVisibility(View.GONE);
        binding.payButton.setVisibility(View.GONE);


        try {
            // The stored date must match yyyy-MM-dd. Text in any other format throws, which leaves
            // expiryMillis at 0 and makes diff negative.
            Date expiryDate = dateFormat.parse(appInfo.getExpiredDate());
            expiryMillis = expiryDate.getTime();
        } catch (Exception e) {
            expiryMillis = 0;
        }

        // The threshold below is seven days, or 604,800,000 ms. For example, an expiry ten days
        // away gives a diff of 864,000,000 ms, which is above it.
        long diff = expiryMillis - (new Date().getTime());
        if(appInfo.getIs_trial()==2 || diff> 1000l * 60 * 60 * 24 * 7){
            binding.payButton.setVisibility(View.GONE);
        }


        return binding.root;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are handled. Key releases and other keys return false so the caller
        // can handle them.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // When nothing on screen has focus, an up or down press moves focus back to
                    // the grid instead of being lost.
                    if (getActivity() != null && getActivity().getCurrentFocus() == null) {
                        this.binding.menuList.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (getActivity() != null && getActivity().getCurrentFocus() == null) {
                        this.binding.menuList.requestFocus();
                        return true;
                    } else if (focusPosition > items.size() - 3) {
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    @Override
    public final boolean restoreFocus() {
        // Returns false before the view has been created, telling the caller that focus was not
        // restored.
        if (binding != null) {
            binding.menuList.requestFocus();
            binding.menuList.smoothScrollToPosition(focusPosition);
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void refreshTexts() {
        this.words = ModelProvider.getWords(getContext());
        // The version label is a fixed string and is not read from the package.
        binding.versionText.setText("10.00 (01)");
        String info = this.words.getMac_address() + ": " + sessionStore.getMacAddress() + "\n" + this.words.getDevice_key() + ": ";
        String deviceKey = "";
        try {
            // A failing preference read leaves the device key empty, so the line still shows its
            // label.
            deviceKey = sessionStore.preferences.getString("device_key", "");
        } catch (Exception ignored) {
        }
        binding.deviceInfoText.setText(info + deviceKey);

        // Rebuilt on every call so labels follow the current language. An existing adapter is
        // handed the new list before it is told to redraw.
        items = buildMenuItems(words);
        if(adapter!=null){
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    public final ArrayList buildMenuItems(WordModels wordModels) {

        // Also refreshes the title and the payment button label, so binding and appInfo must
        // already be set.
        binding.titleText.setText(wordModels.getSettings());
        binding.payButton.setText(wordModels.getPay_with_google_pay()  + "($" + appInfo.getPrice() + ")");
        final ArrayList menuItems = new ArrayList();
        menuItems.add(new MenuItem(wordModels.getChange_language(), 2131231077));
        menuItems.add(new MenuItem(wordModels.getParent_control(), 2131231033));
        menuItems.add(new MenuItem(wordModels.getChange_playlist(), 2131231060));
        menuItems.add(new MenuItem(wordModels.getAdd_playlist(), 2131231060));
        menuItems.add(new MenuItem(wordModels.getLive_sort(), 2131231068));
        menuItems.add(new MenuItem(wordModels.getLive_stream_format(), 2131231045));
        menuItems.add(new MenuItem(wordModels.getHide_live_category(), 2131231037));
        menuItems.add(new MenuItem(wordModels.getClear_history_channels(), 2131231038));
        menuItems.add(new MenuItem(wordModels.getHide_vod_category(), 2131231037));
        menuItems.add(new MenuItem(wordModels.getClear_history_movies(), 2131231038));
        menuItems.add(new MenuItem(wordModels.getHide_series_category(), 2131231037));
        menuItems.add(new MenuItem(wordModels.getClear_history_series(), 2131231038));
        // The clock entry offers the opposite of the current state: with show_clock true or unset,
        // it shows the hide-clock label.
        menuItems.add(new MenuItem(sessionStore.preferences.getBoolean("show_clock", true) ? wordModels.getHide_clock() : wordModels.getShow_clock(), 2131230891));

        // The update entry is inserted only when VersionChecker reports an update, which shifts
        // every later entry down by one position.
        if(VersionChecker.hasUpdate(appInfo)) {
            menuItems.add(new MenuItem(wordModels.getUpdate_now(), 2131231074));
        }
        menuItems.add(new MenuItem(wordModels.getAllow_protocol(), 2131231062));
        menuItems.add(new MenuItem(wordModels.getExternal_player(), 2131231078));
        menuItems.add(new MenuItem(wordModels.getAutomatic(), 2131231019));
        menuItems.add(new MenuItem(wordModels.getTime_format(), 2131231073));
        menuItems.add(new MenuItem(wordModels.getSubtitle_settings(), 2131231110));
        menuItems.add(new MenuItem(wordModels.getSelect_device_type(), 2131231032));
        return menuItems;
    }

    public final void showClearHistoryDialog(int historyType) {
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // If a dialog with this tag is already attached, it is kept on screen and no
        // second dialog is added.
        Fragment existing = fragmentManager.findFragmentByTag("fragment_clear_history");
        if (existing != null) {
            transaction.show(existing).commit();
            return;
        }
        ClearHistoryDialog clearHistoryDialog = new ClearHistoryDialog();
        clearHistoryDialog.context = getContext();
        clearHistoryDialog.historyType = historyType;
        // The tag given here is the one the lookup above finds on later calls.
        clearHistoryDialog.show(fragmentManager, "fragment_clear_history");
    }

    /**
     * Follows the same reuse-by-tag pattern as showClearHistoryDialog, but also attaches a
     * CategoryHideListener built from the chosen category type.
     */
    public final void showHideCategoryDialog(int categoryType) {
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existing = fragmentManager.findFragmentByTag("fragment_hide_category");
        if (existing != null) {
            transaction.show(existing).commit();
            return;
        }
        HideCategoryDialog hideCategoryDialog = new HideCategoryDialog();
        hideCategoryDialog.context = getContext();
        hideCategoryDialog.categoryType = categoryType;
        hideCategoryDialog.listener = new CategoryHideListener(categoryType, 1, this);
        hideCategoryDialog.show(fragmentManager, "fragment_hide_category");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This also returns focus to the menu at focusPosition.
        restoreFocus();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
