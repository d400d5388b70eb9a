/*
 * Lists mobile key diagnostic results in a RecyclerView, one row per log with a message and an
 * optional pass or fail icon. The adapter owns a mutable list that refresh replaces wholesale and
 * then redraws. Each ViewHolder wraps a view binding and sets the message font once, when it is
 * created.
 */
package com.tordeno.android.golfer.mobilekeys

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.MobileKeyStatusTextItemBinding
import com.tordeno.android.util.FontType

class MobileKeysDiagnosticAdapter(private var logs: ArrayList<MobileKeysDiagnosticLog>) :
    RecyclerView.Adapter<MobileKeysDiagnosticAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            MobileKeyStatusTextItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Icon visibility is set on every path because holders are recycled, so a row with
     * showStatusIcon false would otherwise keep the icon from an earlier row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val log = logs[position]
        holder.binding.mkdMessageTv.text = log.message
        when {
            log.showStatusIcon -> {
                holder.binding.mkdStatusIcon.visibility = View.VISIBLE
                // A passing check shows a green tick and a failing check shows a red cross, with
                // the tint applied as a colour filter.
                if (log.pass) {
                    holder.binding.mkdStatusIcon.setImageResource(R.drawable.checked)
                    holder.binding.mkdStatusIcon.setColorFilter(Color.GREEN)
                } else {
                    holder.binding.mkdStatusIcon.setImageResource(R.drawable.ic_close)
                    holder.binding.mkdStatusIcon.setColorFilter(Color.RED)
                }
            }
            else -> holder.binding.mkdStatusIcon.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return logs.size
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0. notifyDataSetChanged rebinds
     * every row because no diff is computed.
     */
    fun refresh(newLogs: ArrayList<MobileKeysDiagnosticLog>?) {
        logs = newLogs ?: ArrayList()
        notifyDataSetChanged()
    }

    /**
     * When showStatusIcon is false, the icon is hidden and pass has no effect on the row.
     */
    class MobileKeysDiagnosticLog(
        var message: String?,
        var pass: Boolean,
        var showStatusIcon: Boolean
    )

    class ViewHolder(val binding: MobileKeyStatusTextItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * The font is applied once per holder, not on each bind.
         */
        init {
            binding.mkdMessageTv.setCustomFont(FontType.REGULAR, 18f, false)
        }
    }
}
