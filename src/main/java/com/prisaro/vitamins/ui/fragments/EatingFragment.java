/*
 * Edits one eating record, a product and an amount in grams on a date, for the current profile.
 * onCreateView loads the record named by the "eatingId" argument or else builds a new one for the
 * "date" argument, then fills the category spinner and, for an existing record, the product
 * spinner too. onItemSelected reloads the products whenever a category is picked. onClick checks
 * the amount and saves, deletes after a confirmation dialog, or cancels, and each of these pops
 * the back stack. onAttach takes the title listener from the host activity, and onCreateView uses
 * it straight away.
 */
package com.prisaro.vitamins.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Category;
import com.prisaro.vitamins.models.Eating;
import com.prisaro.vitamins.models.Product;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.ui.adaptors.SpinnerCategoryAdaptor;
import com.prisaro.vitamins.ui.adaptors.SpinnerProductAdaptor;
import com.prisaro.vitamins.ui.helpers.OnFragmentSetTitleListener;
import com.prisaro.vitamins.utils.DateUtil;
import com.prisaro.vitamins.utils.PrefUtil;

import java.util.Calendar;
import java.util.List;

public class EatingFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    OnFragmentSetTitleListener mOnFragmentSetTitleListener;
    EditText edtAmount;
    Spinner sprCategory;
    Spinner sprProduct;
    /**
     * The record being edited. onCreateView either loads it or creates it, and onClick writes the
     * chosen product and amount into it before saving or deleting it.
     */
    Eating mEating;

    private static final String TAG = "EatingFragment";
    private static void log(String msg) {Log.i(TAG, "[EF] " + msg);}
    /**
     * A null throwable logs a warning with no stack trace. A non-null one logs an error.
     */
    private static void log(String msg, Throwable e) {
        if (e != null)
            Log.e(TAG, "[EF] " + msg, e);
        else Log.w(TAG, "[EF] " + msg);
    }

    List<Category> mCategories;
    List<Product> mProducts;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the context is an Activity. A host that is not the right
        // type fails at once with a message naming the interface it needs.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                mOnFragmentSetTitleListener = (OnFragmentSetTitleListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnFragmentSetTitleListener");
            }
        }
    }

    public static EatingFragment newInstance() {
        return new EatingFragment();
    }

    public EatingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_eating, container, false);

        // The title is set again each time the view is created, so it comes back when this screen
        // returns from the back stack.
        mOnFragmentSetTitleListener.onFragmentSetTitle(getString(R.string.eating_title));

        sprCategory = view.findViewById(R.id.sprCategory);
        sprProduct = view.findViewById(R.id.sprProduct);
        // The list is kept in a field so that indexOf can find the position of a saved eating's
        // category.
        this.mCategories = Category.getAll();
        sprCategory.setAdapter(new SpinnerCategoryAdaptor(
                getContext(), android.R.layout.simple_spinner_item, this.mCategories));

        edtAmount = view.findViewById(R.id.edtAmount);

        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnSave).setOnClickListener(this);
        ImageButton btnDelete = view.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);

        // getEatingId gives 0 when there is no argument. A null result takes the branch that
        // creates a new eating.
        mEating = Eating.getById(this.getEatingId());
        if (mEating != null) {
            btnDelete.setVisibility(View.VISIBLE);
            edtAmount.setText(String.valueOf(mEating.amountInGr));
            // The products come from the saved product's own category, so the saved product is in
            // the list that the product spinner is given.
            mProducts = Product.getAll(mEating.product.category.getId());

            sprProduct.setAdapter(new SpinnerProductAdaptor(
                    getContext(), android.R.layout.simple_spinner_item, mProducts));

            log("mProducts.indexOf: " + mProducts.indexOf(mEating.product));
            log("mCategories.indexOf: " + mCategories.indexOf(mEating.product.category));

            // Both selections are made before the listeners are attached at the end of this
            // method, and they are made with no animation.
            sprProduct.setSelection(mProducts.indexOf(mEating.product), false);
            sprCategory.setSelection(mCategories.indexOf(mEating.product.category), false);
        } else {
            // The new eating takes its profile from preferences and its date from the "date"
            // argument, or the current time if that is missing. The product spinner gets no
            // adapter here; onItemSelected fills it once the category spinner reports its
            // selection.
            mEating = new Eating();
            mEating.profile = Profile.getById(this.getProfileId());
            mEating.date = getDate();
            sprCategory.setSelection(0);
        }
        TextView txtDate = view.findViewById(R.id.txtDate);
        txtDate.setText(DateUtil.millisToDate(getContext(), mEating.date));

        sprCategory.setOnItemSelectedListener(this);
        sprProduct.setOnItemSelectedListener(this);

        return view;
    }

    /**
     * Gives 0 when there are no arguments or the key is missing.
     */
    private long getEatingId() {
        if (this.getArguments() != null)
            return this.getArguments().getLong("eatingId", 0);
        else return 0;
    }
    /**
     * Gives the current time when there are no arguments or no "date" key.
     */
    private long getDate() {
        if (this.getArguments() != null)
            return this.getArguments().getLong("date", Calendar.getInstance().getTimeInMillis());
        else return Calendar.getInstance().getTimeInMillis();
    }
    private long getProfileId() {
        return PrefUtil.getCurrentProfileId(this.getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // The product is copied from the spinner before the amount is checked, so it
                // changes in memory even when the save is refused.
                mEating.product = (Product) sprProduct.getSelectedItem();
                String amount = edtAmount.getText().toString().trim();
                // A blank field sets the amount to 0 and so fails the check below. "-5" parses to
                // -5, which also fails. "150" passes and saves.
                if (!amount.equals("")) {
                    try {
                        mEating.amountInGr = Integer.valueOf(amount);
                    } catch (NumberFormatException e) {
                        // Not a number: 0 fails the check below, so an edited eating keeps its
                        // saved amount and the screen stays open.
                        mEating.amountInGr = 0;
                        edtAmount.setError(getString(R.string.number_error));
                        e.printStackTrace();
                    }
                }
                else mEating.amountInGr = 0;
                // On failure the error stays on the field and the screen stays open. Nothing is
                // saved.
                if (mEating.amountInGr <= 0) {
                    edtAmount.setError(getString(R.string.number_error));
                }
                else
                {
                    // The record is saved first, then the toast is shown, then the back stack is
                    // popped.
                    mEating.save();
                    Toast.makeText(getContext(), R.string.product_saved, Toast.LENGTH_LONG).show();
                    this.navigateBack();
                }
                break;
            case R.id.btnCancel:
                this.navigateBack();
                break;
            case R.id.btnDelete:
                // The dialog cannot be dismissed by tapping outside it. The cancel button has no
                // listener, so it only closes the dialog.
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogTheme)
                        .setMessage(R.string.confir_delete)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the record held by this screen and leaves only after the
                                // delete.
                                if (mEating != null) {
                                    mEating.delete();
                                    EatingFragment.this.navigateBack();
                                }

                            } })
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .show();
                break;
        }
    }

    /**
     * Nothing happens when the back stack is empty, and this screen then stays visible.
     */
    public void navigateBack() {
        if (this.getFragmentManager().getBackStackEntryCount() > 0) {
            this.getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the category spinner acts here; picking a product is read only at save time. Each
        // category change installs a new product adapter, so the product choice goes back to the
        // first item.
        if (parent.getId() == R.id.sprCategory) {
            mProducts = Product.getAll(((Category)sprCategory.getAdapter().getItem(position)).getId());
            sprProduct.setAdapter(new SpinnerProductAdaptor(
                    getContext(), android.R.layout.simple_spinner_item, mProducts));
        }
    }
}
