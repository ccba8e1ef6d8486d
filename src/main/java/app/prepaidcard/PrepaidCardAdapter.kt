/*
 * Feeds a list widget with one row per prepaid card, inflating adapter_prepaid_card_buy and
 * keeping a ViewHolder in each row's tag. getView reuses the recycled row and rebinds it only when
 * the holder's card is not the same object as the card at that position. It then sets the row's
 * activated state by checking whether that exact object is in selectedPrepaidCards. Because
 * selection is matched by reference, an equal but distinct card object never shows as selected.
 */
package app.prepaidcard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.PrepaidCard
import app.session.CurrencyText

class PrepaidCardAdapter(
    val context: Context,
    val prepaidCards: List<PrepaidCard>,
    private val selectedPrepaidCards: List<PrepaidCard>,
) : BaseAdapter() {

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = prepaidCards.size

    override fun getItem(position: Int): Any = prepaidCards[position]

    /**
     * The id is just the position, so a row's id changes whenever the list order changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(
            R.layout.adapter_prepaid_card_buy, parent, false
        )
        val holder = view.tag as? ViewHolder
            ?: ViewHolder(view)
        val card = prepaidCards[position]
        // A new holder has card null and always binds; a recycled row that already shows this
        // exact object skips binding.
        if (holder.card == null || holder.card !== card) {
            holder.bind(position)
            view.tag = holder
        }
        // This runs on every call, even when binding was skipped, so selection changes show
        // without rebinding the texts.
        view.isActivated = selectedPrepaidCards.any { it === card }
        return view
    }

    inner class ViewHolder(rootView: View) {
        private val selectIcon: ImageView = rootView.findViewById(R.id.select_iv)
        private val numberText: TextView = rootView.findViewById(R.id.num_tv)
        private val expiryText: TextView = rootView.findViewById(R.id.expiry_date_tv)
        private val faceValueText: TextView = rootView.findViewById(R.id.face_value_tv)
        private val sellPriceText: TextView = rootView.findViewById(R.id.sell_price_tv)

        var card: PrepaidCard? = null
            private set

        fun bind(position: Int) {
            val card = prepaidCards[position]
            this.card = card

            numberText.text = card.cardNumber

            if (card.sdkPrepaidCardRule != null) {
                val beginDate = card.sdkPrepaidCardRule.beginDateTime
                val endDate = card.sdkPrepaidCardRule.endDateTime

                // Only a string longer than 10 characters is cut to its first 10, for example the
                // date part of a longer timestamp. A null value, or one of exactly 10 characters
                // or fewer, shows the same_day text instead.
                val beginFormatted = if (beginDate != null && beginDate.length > 10) {
                    beginDate.substring(0, 10)
                } else {
                    context.getString(R.string.same_day)
                }

                // The end part is the prepaid_card_to text followed by the first 10 characters,
                // and is appended directly after the begin part; otherwise the effective text is
                // appended.
                val endFormatted = if (endDate != null && endDate.length > 10) {
                    context.getString(R.string.prepaid_card_to) + endDate.substring(0, 10)
                } else {
                    context.getString(R.string.effective)
                }

                expiryText.text = beginFormatted + endFormatted

                // Both amounts go through a string template after the currency symbol, so a null
                // amount would appear as the text "null".
                faceValueText.text = CurrencyText.symbol + card.sdkPrepaidCardRule.cardAmount
                sellPriceText.text = CurrencyText.symbol + card.sdkPrepaidCardRule.sellPrice
            } else {
                // A card without a rule shows none of the previous card's rule texts.
                expiryText.text = ""
                faceValueText.text = ""
                sellPriceText.text = ""
            }
        }
    }
}
