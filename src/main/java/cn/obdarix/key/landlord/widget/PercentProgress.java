/*
 * A ConstraintLayout that lays a percentage label over a ProgressBar. Both views are created in
 * code and pinned to all four parent edges, so they share the layout's center, and setProgress
 * updates both together.
 */
package cn.obdarix.key.landlord.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;

public class PercentProgress extends ConstraintLayout{

	private ProgressBar progressBar;
	private TextView percentText;

	public PercentProgress (Context context){
		super(context);
		initViews(context, null, -1);
	}

	public PercentProgress (Context context, AttributeSet attrs){
		super(context, attrs);
		initViews(context, attrs, -1);
	}

	public PercentProgress (Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		initViews(context, attrs, defStyleAttr);
	}

	private void initViews (Context context, AttributeSet attrs, int style){
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);

		percentText = new TextView(context);

		addView(progressBar);
		addView(percentText);

		// The cast works because addView has already given the child default ConstraintLayout
		// params. 0 is the parent id, so each side attaches to this layout.
		LayoutParams progressParams = (LayoutParams) progressBar.getLayoutParams();

		progressParams.leftToLeft = 0;
		progressParams.topToTop = 0;
		progressParams.rightToRight = 0;
		progressParams.bottomToBottom = 0;
		progressBar.setLayoutParams(progressParams);

		LayoutParams textParams = (LayoutParams) percentText.getLayoutParams();

		textParams.leftToLeft = 0;
		textParams.topToTop = 0;
		textParams.rightToRight = 0;
		textParams.bottomToBottom = 0;
		percentText.setLayoutParams(textParams);
	}

	public void setProgress (float progress){
		progressBar.setMax(100);
		// The bar truncates fractions while the label keeps one decimal: 42.57 gives bar 42 and
		// text "42.6%", and 42.0 shows "42%".
		progressBar.setProgress((int) progress);

		DecimalFormat formatter = new DecimalFormat("#.#");

		percentText.setText(formatter.format(progress) + "%");
	}
}
