/*
 * RecyclerView adapter that shows promo items, each in a HomeScreenPromoItemBinding whose views
 * are set up by the binding adapters. Every holder's binding gets the shared HomeConfiguration and
 * the item count when it is created, then its item on each bind. A click passes the item at the
 * holder's current position to the listener. refresh swaps in a new list reference and rebinds
 * everything.
 */
package com.tordeno.android.golfer.home.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.AppContext.PromotionalItem;
import com.tordeno.android.golfer.databinding.HomeScreenPromoItemBinding;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.util.Common;

import java.util.ArrayList;

public class HomeCarouselAdapter extends RecyclerView.Adapter<HomeCarouselAdapter.ViewHolder> {
  private ArrayList<PromotionalItem> promotionalItems;
  private final HomePromosAdapterListener listener;
  private final HomeConfiguration homeConfiguration;

  public HomeCarouselAdapter(final ArrayList<PromotionalItem> promotionalItems,
                             HomeConfiguration homeConfiguration, HomePromosAdapterListener listener) {
    this.promotionalItems = promotionalItems;
    this.homeConfiguration = homeConfiguration;
    this.listener = listener;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    HomeScreenPromoItemBinding binding = HomeScreenPromoItemBinding.inflate(layoutInflater, parent, false);

    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) binding.getRoot().getLayoutParams();
    // Each card takes half the parent's measured width, less getDPFromInt(5), and is widened by
    // 10% when there are more than two items. For example, with a 1080 px parent and 15 px from
    // getDPFromInt, this gives 525, then 577. The parent must use GridLayoutManager params and be
    // measured already.
    int itemPixelWidth = (parent.getMeasuredWidth() / 2) - Common.getDPFromInt(5, parent.getContext());
    layoutParams.width = (int) (itemPixelWidth * (getItemCount() > 2 ? 1.1 : 1));

    return new ViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.bind(promotionalItems.get(position));
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    if (promotionalItems == null)
      return 0;
    else
      return promotionalItems.size();
  }

  public void refresh(ArrayList<PromotionalItem> promotionalItems) {
    // Stores the given list reference itself, then rebinds all rows.
    this.promotionalItems = promotionalItems;
    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    private final HomeScreenPromoItemBinding binding;

    public ViewHolder(HomeScreenPromoItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
      this.binding.setHomeConfiguration(homeConfiguration);
      // The count is set only when the holder is created, so holders made before a refresh keep
      // the earlier count.
      this.binding.setTotalPromoItems(getItemCount());

      binding.getRoot().setOnClickListener(v -> {
        // The checks skip clicks with NO_POSITION, such as during a layout change, and clicks
        // whose position is past the current list. A null list would throw.
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION
            && promotionalItems.size() > getAdapterPosition()) {
          listener.onPromoSelected(promotionalItems.get(getAdapterPosition()));
        }
      });
    }

    public void bind(PromotionalItem item) {
      this.binding.setPromoItem(item);
    }
  }

  public interface HomePromosAdapterListener {
    void onPromoSelected(PromotionalItem promoItem);
  }
}
