/*
 * Shows a list of membership cards in a RecyclerView: each item has an avatar, a name and an
 * optional barcode, and the config can add a club logo and a live clock. Config styling is applied
 * once per holder when it is created, and each card's data is applied in onBindViewHolder. Every
 * created holder is tracked, so onDestroy can cancel each holder's clock timer; the owner calls it
 * when the list is torn down. refresh swaps in a new list and rebinds every item.
 */
package com.tordeno.android.golfer.membershipcard

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.MembershipCardItemBinding
import com.tordeno.android.util.Common
import com.tordeno.android.util.DateUtil
import com.tordeno.android.util.FontType
import java.text.SimpleDateFormat
import java.util.Date

class MembershipCardAdapter(private var membershipCards: ArrayList<MembershipCard>,
                            private val config: MembershipCardLauncherConfig?) :
    RecyclerView.Adapter<MembershipCardAdapter.ViewHolder>() {

    /**
     * Only the most recently created holder; earlier holders are reachable through viewHolders
     * alone.
     */
    var viewHolder: ViewHolder? = null
    /**
     * Holders are added here but never removed on recycling, so this list grows with each holder
     * the RecyclerView creates until onDestroy clears it.
     */
    private val viewHolders = ArrayList<ViewHolder>()

    /**
     * The adapter keeps the most recently created holder in viewHolder, and onDestroy acts on
     * every created holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The config is captured when the holder is created, so existing holders keep the styling
        // they started with.
        viewHolder = ViewHolder(MembershipCardItemBinding.inflate(inflater, parent, false), config)
        viewHolders.add(viewHolder!!)
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val membershipCard = membershipCards[position]

        // A non-null avatar path loads through Glide, which uses the profile icon while loading
        // and on error; with no path, the icon is set directly.
        membershipCard.avatarPath?.let {
            Glide.with(holder.itemView.context)
                .load(it)
                .placeholder(R.drawable.user_profile_icon)
                .error(R.drawable.user_profile_icon)
                .into(holder.binding.mcItemTopIv)
        } ?: holder.binding.mcItemTopIv.setImageResource(R.drawable.user_profile_icon)

        holder.binding.mcMemberName.text = membershipCard.fullName

        // Holders are reused for different cards, so both branches set visibility explicitly;
        // otherwise a card without a barcode could still show the previous card's barcode.
        membershipCard.barcode?.let {
            val barcodeIdentifier = it.identifier
            holder.binding.mcMemberIdTv.visibility = View.VISIBLE
            // Shows the plain identifier, not the template-filled value that is encoded in the
            // bitmap.
            holder.binding.mcMemberIdTv.text = barcodeIdentifier
            holder.binding.mcBarcodeIv.setImageBitmap(it.bitmap)
            holder.binding.mcBarcodeIv.visibility = View.VISIBLE
        } ?: run {
            holder.binding.mcBarcodeIv.visibility = View.GONE
            holder.binding.mcMemberIdTv.visibility = View.GONE
        }
    }

    override fun getItemCount() = membershipCards.size

    /**
     * A null list is ignored, so the current cards stay on screen.
     */
    fun refresh(membershipCards: ArrayList<MembershipCard>?) {
        membershipCards ?: return
        this.membershipCards = membershipCards
        notifyDataSetChanged()
    }

    /**
     * Clearing the list means holders created after this call are tracked again from an empty
     * list.
     */
    fun onDestroy() {
        viewHolders.forEach { it.onDestroy() }
        viewHolders.clear()
    }

    class ViewHolder(val binding: MembershipCardItemBinding, config: MembershipCardLauncherConfig?) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Formats the hour without a leading zero, plus seconds, an AM/PM marker, and weekday and
         * month names in the locale from DateUtil.
         */
        val dateFormatter = SimpleDateFormat("h:mm:ss a, EEEE, MMMM d, yyyy", DateUtil.getLocale())
        private var liveDateTimer: CountDownTimer? = null

        init {
            // Each text view gets its size multiplier and font before autosizing is turned on.
            binding.mcMemberName.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 23f)
            binding.mcMemberName.enableAutoSize()
            binding.mcMemberIdTv.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20f)
            binding.mcMemberIdTv.enableAutoSize()
            binding.mcBarcodeIv.apply {
                shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                    .setAllCornerSizes(20f).build()
            }

            // The text colour, when the config has one, applies to both the name and the
            // identifier.
            config?.textColor?.toInt()?.let {
                binding.mcMemberName.setTextColor(it)
                binding.mcMemberIdTv.setTextColor(it)
            }

            config?.backgroundColor?.toInt()?.let {
                val backgroundTintList = Common.getBackgroundTintList(it)
                binding.mcItemTopIv.apply {
                    strokeColor = backgroundTintList
                }
                binding.mcItemContainer.backgroundTintList = backgroundTintList
            }

            if (config != null) {
                // The logo is looked up by name and used only when the id is positive. Names
                // containing ".gif" play as animations through Glide, which caches the decoded
                // resource. A null name hides the logo; a failed lookup leaves the layout default.
                config.clubLogoImageName?.let {
                    val imageResource = Common.getImageResource(binding.root.context, it)
                    if (imageResource > 0) {
                        if (it.contains(".gif")) {
                            Glide.with(binding.root.context)
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .load(imageResource)
                                .into(binding.mcItemLogoIv)
                        } else binding.mcItemLogoIv.setImageResource(imageResource)
                    }
                } ?: run { binding.mcItemLogoIv.visibility = View.GONE }


                // enableLiveDate is nullable, and only true turns the clock on.
                if (config.enableLiveDate == true) {
                    binding.mcItemTimerTv.enableAutoSize()
                    binding.mcItemTimerTv.visibility = View.VISIBLE
                    binding.mcItemTimerTv.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16f)
                    // Counts down 60 s and ticks every second, writing the current time on each
                    // tick. onFinish restarts the timer, so the clock runs until cancel is called.
                    liveDateTimer = object: CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            binding.mcItemTimerTv.text = dateFormatter.format(Date())
                        }

                        override fun onFinish() {
                            start()
                        }
                    }
                    // The clock starts when the holder is created, not when it is bound, and runs
                    // whether or not the item is on screen.
                    liveDateTimer?.start()
                } else binding.mcItemTimerTv.visibility = View.GONE
            }
        }

        /**
         * Nulling the timer after cancelling it makes repeated calls harmless.
         */
        fun onDestroy() {
            liveDateTimer?.cancel()
            liveDateTimer = null
        }
    }
}
