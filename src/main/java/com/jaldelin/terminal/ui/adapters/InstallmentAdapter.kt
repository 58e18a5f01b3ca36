/*
 * Lists installment stages with their amount, date text and stage number. Each Installment is
 * wrapped in a BindedInstallment, which builds the display strings up front and holds an
 * observable selected flag. Rows are bound through data binding, and two static binding adapters
 * pick the background and the plus, minus or check icon from the paid state and that flag. A tap
 * on a stage that is not fully paid sends its position to the ResultReceiver. Nothing in this
 * adapter sets selected.
 */
package com.jaldelin.terminal.ui.adapters

import android.content.Context
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Installment
import com.jaldelin.terminal.databinding.ItemInstalmentBinding
import com.jaldelin.terminal.ui.GlideApp
import java.text.SimpleDateFormat
import kotlin.jvm.JvmStatic

class InstallmentAdapter(
    private val list: List<BindedInstallment>,
    private val receiver: ResultReceiver
) : RecyclerView.Adapter<InstallmentAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val binding = DataBindingUtil.inflate<ItemInstalmentBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_instalment, parent, false
        )
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.bind(list[position], position)
    }

    override fun getItemCount() = list.size

    class IconViewHolder(
        val binding: ItemInstalmentBinding,
        private val receiver: ResultReceiver
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(installment: BindedInstallment, pos: Int) {

            binding.bi = installment
            // Binds at once instead of on the next frame, so a recycled row does not briefly show
            // the previous stage.
            binding.executePendingBindings()
            itemView.setOnClickListener {
                // only stages that are not fully paid can be picked
                if (installment.insta.installmentPaid < installment.insta.installmentSumm)
                    receiver.send(pos, null)
            }
        }

    }

    /**
     * The strings are computed once in init, so a later change to the Installment's amounts shows
     * only after a new wrapper is built.
     */
    class BindedInstallment(val insta: Installment, ctx: Context) {
        var strSumm = ""
        var strDate = ""
        var num = ""
        /**
         * Observable so that layout expressions reading it can refresh when it flips; every
         * wrapper starts unselected.
         */
        var selected = ObservableBoolean(false)

        init {
            val sdf = SimpleDateFormat("dd.MM.yyyy")
            // A stage is fully paid when paid >= summ, the same test used for clicks and
            // drawables. Such stages use the instalment_payd template, others use
            // instalment_pay_till, each filled with the date formatted as dd.MM.yyyy.
            strDate = String.format(
                if (insta.installmentPaid >= insta.installmentSumm) ctx.getString(R.string.instalment_payd)
                else ctx.getString(R.string.instalment_pay_till),
                sdf.format(insta.installmentDate)
            )

            // Fully paid stages show the amount paid, others the remaining balance. For example,
            // summ 5000 and paid 2000 gives "3000 ₽", while summ 5000 and paid 5000 gives "5000
            // ₽".
            strSumm = ((if (insta.installmentSumm <= insta.installmentPaid) insta.installmentPaid else insta.installmentSumm - insta.installmentPaid).toString() + " ₽")

            num = String.format(ctx.getString(R.string.stage_num), insta.num)
        }


    }

    companion object {

        /**
         * Applied by data binding for app:bg. The paid state takes precedence over selection, so a
         * fully paid stage gets rect_sprimary_56 even if its selected flag is true.
         */
        @JvmStatic
        @BindingAdapter("app:bg")
        fun loadBgImage(view: ImageView, bi: BindedInstallment) {

            if (bi.insta.installmentPaid >= bi.insta.installmentSumm)
                GlideApp.with(view.context).load(R.drawable.rect_sprimary_56).into(view)
            else if (bi.selected.get())
                GlideApp.with(view.context).load(R.drawable.rect_sgraylight_bprimary_56).into(view)
            else
                GlideApp.with(view.context).load(R.drawable.rect_sgraylight_56).into(view)


        }

        /**
         * Applied for app:selected with the same precedence: galka for a paid stage, minus when
         * selected, plus otherwise.
         */
        @JvmStatic
        @BindingAdapter("app:selected")
        fun loadSelImage(view: ImageView, bi: BindedInstallment) {

            if (bi.insta.installmentPaid >= bi.insta.installmentSumm)
                GlideApp.with(view.context).load(R.drawable.galka).into(view)
            else if (bi.selected.get())
                GlideApp.with(view.context).load(R.drawable.minus).into(view)
            else
                GlideApp.with(view.context).load(R.drawable.plus).into(view)
        }
    }
}
