/*
 * Binds DayFragment's chart field to the kchart_view view and nulls it on unbind. The target is
 * cleared first, so a second unbind throws.
 */
package cn.com.valrito.school.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

import com.github.tifezh.kchartlib.chart.KChartView;

public class DayFragment_ViewBinding implements Unbinder {
  private DayFragment target;

  @UiThread
  public DayFragment_ViewBinding(DayFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks kchart_view or if that view is not a KChartView.
    target.mKChartView = Utils.findRequiredViewAsType(source, R.id.kchart_view, "field 'mKChartView'", KChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKChartView = null;
  }
}
