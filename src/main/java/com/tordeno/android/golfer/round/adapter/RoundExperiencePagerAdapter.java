/*
 * Feeds a two-item RecyclerView. Position 0 is the top page with the course name and pace text;
 * position 1 is the bottom page, which holds a nested list of holes with minus and plus buttons.
 * The view type equals the position, so each page gets its own layout and holder set-up. The
 * caller's hole list is shared by reference: changeScore edits Hole objects in place, and
 * updateHoles swaps in a new list. A button on each page calls the listener, so the owner can move
 * between the pages.
 */
package com.tordeno.android.golfer.round.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.round.model.Hole;
import com.tordeno.android.util.Common;

import java.util.ArrayList;

/**
 * The two pages of the round screen: the top page shows the course and the pace of play, the
 * bottom page the scorecard of the round's holes. A score change marks its hole dirty, so the
 * round screen sends it with its next hole update.
 */
public class RoundExperiencePagerAdapter extends RecyclerView.Adapter<RoundExperiencePagerAdapter.PageViewHolder> {

    /**
     * Page positions, which getItemViewType also returns as view types.
     */
    private static final int PAGE_TOP = 0;
    private static final int PAGE_BOTTOM = 1;

    public interface RoundExperiencePagerAdapterListener {
        void topPageClicked();
        void bottomPageClicked();
    }

    private final Context mContext;
    private final String mCourseName;
    private ArrayList<Hole> mHoles;
    private final RoundExperiencePagerAdapterListener mListener;
    /**
     * One holes adapter lives as long as the pager, so updateHoles can refresh it whether or not
     * the bottom page is bound.
     */
    private final HolesAdapter mHolesAdapter = new HolesAdapter();
    /**
     * Null until the first updatePaceText call, and the top page shows the waiting string until
     * then.
     */
    private String mPaceText;

    public RoundExperiencePagerAdapter(Context context, String courseID, ArrayList<Hole> holes, RoundExperiencePagerAdapterListener listener) {
        mContext = context;
        mHoles = holes;
        mListener = listener;

        // The course name comes from the configured course rows: [0] name, [1] course id.
        String courseName = null;
        // If no row matches, mCourseName stays null and the top page's name view shows no text.
        for (String[] course : Common.getCourses(context)) {
            if (course.length > 1 && course[1].equals(courseID)) {
                courseName = course[0];
                break;
            }
        }
        mCourseName = courseName;
    }

    public void updateHoles(ArrayList<Hole> holes) {
        mHoles = holes;
        // Only the nested hole list is refreshed; the pages themselves are not rebound.
        mHolesAdapter.notifyDataSetChanged();
    }

    public void updatePaceText(String paceText) {
        mPaceText = paceText;
        // Rebinds only the top page, which redraws the course name and pace text.
        notifyItemChanged(PAGE_TOP);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes view type 0 the top page and 1 the bottom page.
        return position;
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == PAGE_TOP ? R.layout.round_experience_top_page : R.layout.round_experience_bottom_page;
        return new PageViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // The bottom page needs no binding, since its holder constructor already attached the
        // shared holes adapter.
        if (position == PAGE_TOP) {
            holder.courseName.setText(mCourseName);
            holder.paceText.setText(mPaceText != null ? mPaceText : mContext.getString(R.string.round_pace_waiting));
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly the two pages.
        return 2;
    }

    class PageViewHolder extends RecyclerView.ViewHolder {
        TextView courseName;
        TextView paceText;

        PageViewHolder(View itemView, int page) {
            super(itemView);
            if (page == PAGE_TOP) {
                courseName = itemView.findViewById(R.id.rep_course_name);
                paceText = itemView.findViewById(R.id.rep_pace_text);
                itemView.findViewById(R.id.rep_scorecard_button).setOnClickListener(v -> mListener.topPageClicked());
            } else {
                RecyclerView holes = itemView.findViewById(R.id.rep_holes_recyclerview);
                holes.setLayoutManager(new LinearLayoutManager(mContext));
                holes.setAdapter(mHolesAdapter);
                itemView.findViewById(R.id.rep_pace_button).setOnClickListener(v -> mListener.bottomPageClicked());
            }
        }
    }

    class HolesAdapter extends RecyclerView.Adapter<HolesAdapter.HoleViewHolder> {

        @NonNull
        @Override
        public HoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HoleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.round_experience_hole_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HoleViewHolder holder, int position) {
            Hole hole = mHoles.get(position);
            holder.number.setText(mContext.getString(R.string.round_hole_number, hole.number));
            // A score of 0 means not entered yet and shows as a dash.
            holder.score.setText(hole.score > 0 ? String.valueOf(hole.score) : "-");
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return mHoles == null ? 0 : mHoles.size();
        }

        class HoleViewHolder extends RecyclerView.ViewHolder {
            TextView number;
            TextView score;

            HoleViewHolder(View itemView) {
                super(itemView);
                number = itemView.findViewById(R.id.rep_hole_number);
                score = itemView.findViewById(R.id.rep_hole_score);
                ((Button) itemView.findViewById(R.id.rep_hole_minus_button)).setOnClickListener(v -> changeScore(-1));
                ((Button) itemView.findViewById(R.id.rep_hole_plus_button)).setOnClickListener(v -> changeScore(1));
            }

            private void changeScore(int change) {
                // The position is read at click time because the holder may since have been bound
                // to another hole; NO_POSITION means the row currently has no place in the
                // adapter, so the click is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Hole hole = mHoles.get(position);
                // Scores never drop below 0: minus on 1 gives 0, shown as a dash, and minus on 0
                // stays 0.
                hole.score = Math.max(0, hole.score + change);
                // Set even when the score did not change, as with minus at 0.
                hole.isDirty = true;
                // Redraws only this row of the nested hole list.
                notifyItemChanged(position);
            }
        }
    }
}
