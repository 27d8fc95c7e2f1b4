/*
 * Shows a dialog with a title, a NumberPicker bounded by its arguments, and Cancel and Done
 * buttons, and passes the chosen number to a registered callback on Done. newInstance packs the
 * bounds, the default, the title and a unit name into the arguments Bundle. onCreate reads them
 * back and sends an analytics screen view, and onViewCreated sets up the picker from them. The
 * field value is shared by the change listener and the Done click: it takes the picker's shown
 * value and then follows each scroll. Without setValueCallback, Done only dismisses.
 */
package com.utility

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calnovel.MyApplication
import com.calnovel.R
import com.flurry.android.FlurryAgent
import com.google.android.gms.analytics.HitBuilders

class NumberPickerFragmentDialog : DialogFragment() {

    private var mListener: ValueCallback? = null
    private var startPoint: Int = 0
    private var endPoint: Int = 30
    private var defaultValue: Int = 30
    private var title: String = ""
    private var name: String = ""

    private var value: Int = 0

    /**
     * The number is followed by two spaces and name, so 7 with name "days" shows "7  days". name
     * is read each time a value is formatted, so it reflects what onCreate loaded.
     */
    var formatter: NumberPicker.Formatter = NumberPicker.Formatter { value ->
        val tmpStr: String = "%1d  $name"
        String.format(tmpStr, value)
    }

    //onValueChangeListener anonymous interface
    val onValueChangeListener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
        value = picker.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mActivity = activity!!
        // Obtain the shared Tracker instance.
        val application = mActivity.application as MyApplication
        val mTracker = application.defaultTracker
        mTracker.setScreenName("TryingNewDetailFragment")
        mTracker.send(HitBuilders.ScreenViewBuilder().build())

        //Flurry
        FlurryAgent.onStartSession(mActivity)

        // These defaults apply only when a key is absent, and newInstance always sets all five
        // keys. A missing arguments Bundle throws here.
        startPoint = this.arguments!!.getInt("startpoint", 1)
        endPoint = this.arguments!!.getInt("endpoint", 30)
        defaultValue = this.arguments!!.getInt("defaultValue", 0)
        title = this.arguments!!.getString("title", "NumberPicker")
        name = this.arguments!!.getString("name", "")

        // Replaced by the picker's shown value once the view is created.
        value = defaultValue

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {

        return inflater.inflate(R.layout.fragment_number_picker_dialog, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent background and the cleared dim flag leave the activity behind
        // undarkened, so only the layout's own drawing is visible.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = true

        // The empty listener makes the root clickable, so taps on it are consumed there.
        view.findViewById<FrameLayout>(R.id.root_cl).setOnClickListener { }

        val titlelParam = view.findViewById<TextView>(R.id.textView_title)
        titlelParam.text = title

        val numberPicker = view.findViewById<NumberPicker>(R.id.numberPicker)
        numberPicker.setFormatter(formatter)
        numberPicker.setOnValueChangedListener(onValueChangeListener)
        numberPicker.minValue = startPoint
        numberPicker.maxValue = endPoint

        // A default of zero or less is not applied, and the picker keeps whatever value it holds
        // after its bounds are set.
        if (defaultValue > 0) {
            numberPicker.value = defaultValue
        }
        // Re-reading the picker means Done without scrolling reports the number actually shown,
        // not the raw defaultValue, which may be 0.
        value = numberPicker.value

        numberPicker.wrapSelectorWheel = true

        val cancelBtn = view.findViewById<TextView>(R.id.textView_cancel)
        cancelBtn.setOnClickListener { dismiss() }

        val doneBtn = view.findViewById<TextView>(R.id.textView_done)
        doneBtn.setOnClickListener {

            // With no callback registered, nothing is reported and the dialog still closes.
            mListener?.onValue(value)

            dismiss()
        }
    }

    fun setValueCallback(listener: ValueCallback?) {
        mListener = listener
    }

    /**
     * Receives the picker's value once, when Done is tapped.
     */
    interface ValueCallback{
        fun onValue(value: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(startPoint: Int, endPoint: Int, defaultValue: Int, title: String, name: String): NumberPickerFragmentDialog {

            val numberPickerFragmentDialog = NumberPickerFragmentDialog()
            val args = Bundle()
            args.putInt("startpoint", startPoint)
            args.putInt("endpoint", endPoint)
            args.putInt("defaultValue", defaultValue)
            args.putString("title", title)
            args.putString("name", name)
            numberPickerFragmentDialog.arguments = args

            return numberPickerFragmentDialog
        }
    }
}
