/*
 * A menu section header. It inflates its layout, injects the title view, and sets the white_60
 * color as background. It then sets the title from the label XML attribute when attributes are
 * given. The one- and two-argument constructors chain into the three-argument one with a defStyle
 * of -1.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.view.font.NeutonScriptTextView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.Injector;

public class MenuSectionView extends RelativeLayout {

	@InjectView(id = R.id.view_menu_section_tv_title)
	private NeutonScriptTextView label;

	@InjectView(id = R.id.view_menu_section_rl_root)
	private RelativeLayout root;

	public MenuSectionView(Context context) {
		this(context, null);
	}

	public MenuSectionView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public MenuSectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout is inflated and injected before the label is used, since label is null until
		// then.
		initView();
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_60));

		// Without attributes the title keeps whatever text the layout gives it.
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MenuSectionView);
			CharSequence labelString = attributes.getText(R.styleable.MenuSectionView_label);

			label.setText(labelString);

			attributes.recycle();
		}
	}

	public NeutonScriptTextView getLabel() {
		return label;
	}

	private void initView() {
		inflate(getContext(), R.layout.view_menu_section, this);
		Injector.inject(this, this);
	}
}
