/*
 * Shows, for one selected day, the current profile's eatings and the per-vitamin totals they add
 * up to. The day is read from preferences. The next and previous buttons move it and write it
 * back, then call updateNormsEatings. That method relabels the date, cancels the running
 * CalculateNormsAsync and starts a fresh one. The task dims the scroll view, sums the amounts and
 * builds both adapters off the main thread, then attaches the adapters and restores the opacity on
 * the UI thread. The add button opens EatingFragment for the selected day, and onDestroy detaches
 * and cancels the task.
 */
package com.prisaro.vitamins.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Eating;
import com.prisaro.vitamins.models.Vitamin;
import com.prisaro.vitamins.models.VitaminWithAmount;
import com.prisaro.vitamins.ui.adaptors.EatingAdapter;
import com.prisaro.vitamins.ui.adaptors.VitaminNormsAdapter;
import com.prisaro.vitamins.ui.helpers.OnFragmentSetTitleListener;
import com.prisaro.vitamins.ui.helpers.OnFragmentStartListener;
import com.prisaro.vitamins.utils.DateUtil;
import com.prisaro.vitamins.utils.PrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NormsFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "NormsFragment";

    OnFragmentSetTitleListener mOnFragmentSetTitleListener;
    OnFragmentStartListener mOnFragmentStartListener;

    RecyclerView rvNorms;
    RecyclerView rvEatings;
    EatingAdapter mEatingsAdaptor;
    VitaminNormsAdapter mNormsAdaptor;
    TextView txtDate;
    NestedScrollView mScrollViewWrapper;

    /**
     * A shared calendar that the day buttons change in place. Each task receives its millisecond
     * value when it starts.
     */
    Calendar mSelectedDate;

    /**
     * The task now in flight. An AsyncTask runs only once, so every update replaces it with a new
     * instance.
     */
    CalculateNormsAsync mCalculateNormsAsync;

    ProgressBar mProgressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                mOnFragmentSetTitleListener = (OnFragmentSetTitleListener) activity;
                mOnFragmentStartListener = (OnFragmentStartListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnFragmentSetTitleListener, OnFragmentStartListener");
            }
        }
    }

    public static NormsFragment newInstance() {
        return new NormsFragment();
    }

    public NormsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_norms, container, false);

        mOnFragmentSetTitleListener.onFragmentSetTitle(getString(R.string.vitamins_norms));

        rvNorms = view.findViewById(R.id.rvNorms);
        rvNorms.setHasFixedSize(true);
        // Both lists use a 4-column vertical staggered grid.
        rvNorms.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        rvEatings = view.findViewById(R.id.rvEatings);
        rvEatings.setHasFixedSize(true);
        rvEatings.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        txtDate = view.findViewById(R.id.txtDate);

        mScrollViewWrapper = view.findViewById(R.id.scrollViewWrapper);
        mProgressBar = view.findViewById(R.id.progressBar);
        mProgressBar.setIndeterminate(true);

        view.findViewById(R.id.btnAddProduct).setOnClickListener(this);
        view.findViewById(R.id.btnNextDay).setOnClickListener(this);
        view.findViewById(R.id.btnPrevDay).setOnClickListener(this);

        mSelectedDate = PrefUtil.getSelectedDate(this.getContext());

        // A first, unstarted task is created so that updateNormsEatings always has an instance to
        // cancel.
        mCalculateNormsAsync = new CalculateNormsAsync(this);
        updateNormsEatings();

        return view;
    }

    public void updateNormsEatings() {
        String strDate = DateUtil.millisToDate(this.getContext(), mSelectedDate.getTimeInMillis());
        txtDate.setText(strDate);

        // A cancelled task has onCancelled called instead of onPostExecute, so an older day's
        // adapters are not attached by it.
        mCalculateNormsAsync.cancel(true);
        mCalculateNormsAsync = new CalculateNormsAsync(this);
        mCalculateNormsAsync.execute(mSelectedDate.getTimeInMillis());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddProduct:
                EatingFragment mFragment = EatingFragment.newInstance();
                Bundle bundle = new Bundle();
                // Passes the day under "date", the key EatingFragment reads for a new eating.
                bundle.putLong("date", mSelectedDate.getTimeInMillis());
                mFragment.setArguments(bundle);
                mOnFragmentStartListener.onFragmentStart(mFragment);
                break;
            case R.id.btnNextDay:
                // Calendar.add carries into larger fields. December 31 plus one day becomes
                // January 1 of the next year.
                mSelectedDate.add(Calendar.DAY_OF_YEAR, 1);
                PrefUtil.setSelectedDate(this.getContext(), mSelectedDate);
                this.updateNormsEatings();
                break;
            case R.id.btnPrevDay:
                mSelectedDate.add(Calendar.DAY_OF_YEAR, -1);
                PrefUtil.setSelectedDate(this.getContext(), mSelectedDate);
                this.updateNormsEatings();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The parent is cleared before cancelling, so a task still running skips its fragment work
        // and does not attach adapters.
        this.mCalculateNormsAsync.setParentFragment(null);
        this.mCalculateNormsAsync.cancel(true);
    }

    private static class CalculateNormsAsync extends AsyncTask<Long, Void, Void> {

        private NormsFragment mParenFragment;

        CalculateNormsAsync(NormsFragment parenFragment) {
            this.mParenFragment = parenFragment;
        }

        void setParentFragment(NormsFragment parenFragment) {
            this.mParenFragment = parenFragment;
        }

        @Override
        protected void onPreExecute() {
            // Dims the content while totals are computed. onPostExecute sets it back to full
            // opacity.
            this.mParenFragment.mScrollViewWrapper.setAlpha(0.45f);
        }

        @Override
        protected Void doInBackground(Long... params) {
            Long date = params[0];
            if (isCancelled()) return null;

            // With no parent there is no profile to ask for, so the list stays empty and every
            // vitamin total comes out as zero.
            List<Eating> eatings = new ArrayList<>();
            if (mParenFragment != null) {
                eatings = Eating.getAll(date, PrefUtil.getCurrentProfileId(mParenFragment.getContext()));
            }
            List<Vitamin> vitamins = Vitamin.getAll();
            ArrayList<VitaminWithAmount> vitaminNorms = new ArrayList<>();

            // Each vitamin is first passed with 0, so it is listed even with no intake. Then each
            // eating adds its share. For example, 150 g of a product with 2.0 per 100 g adds 150 /
            // 100.0 × 2.0 = 3.0.
            for (Vitamin vitamin : vitamins) {
                // After a cancel the loops run to the end but skip every step.
                if (isCancelled()) continue;
                VitaminWithAmount.addAmontByVitamin(vitaminNorms, vitamin, 0);

                for (Eating eating : eatings) {
                    if (isCancelled()) continue;
                    double amount = eating.product.getProductAmounMgIn100Gr(vitamin.getId());
                    // Products with no positive amount of this vitamin add nothing.
                    if (amount > 0) {
                        VitaminWithAmount.addAmontByVitamin(vitaminNorms, vitamin, eating.amountInGr / 100.0 * amount);
                    }
                }
            }

            // The adapters are built here off the main thread. They are attached to the
            // RecyclerViews only in onPostExecute, on the UI thread.
            // The parent is read once, because onDestroy may clear the field meanwhile on the UI
            // thread.
            NormsFragment parent = mParenFragment;
            if (parent != null) {
                parent.mEatingsAdaptor = new EatingAdapter(
                        parent.getContext(), eatings, parent.mOnFragmentStartListener);
                parent.mNormsAdaptor = new VitaminNormsAdapter(
                        parent.getContext(), vitaminNorms, parent.mOnFragmentStartListener);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Skipped when onDestroy has cleared the parent. The adapters are attached on the UI
            // thread here.
            if (mParenFragment != null) {
                this.mParenFragment.rvEatings.setAdapter(this.mParenFragment.mEatingsAdaptor);
                this.mParenFragment.rvNorms.setAdapter(this.mParenFragment.mNormsAdaptor);
                this.mParenFragment.mScrollViewWrapper.setAlpha(1f);
            }
        }
    }
}
