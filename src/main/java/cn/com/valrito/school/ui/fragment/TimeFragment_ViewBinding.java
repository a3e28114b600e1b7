/*
 * Binds TimeFragment's mMinuteChartView by id from the inflated view; findRequiredViewAsType
 * throws if that view is missing or of another type. unbind sets the field to null and throws on a
 * second call.
 */
package cn.com.valrito.school.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.valrito.school.R;

import com.github.tifezh.kchartlib.chart.MinuteChartView;

public class TimeFragment_ViewBinding implements Unbinder {
  private TimeFragment target;

  @UiThread
  public TimeFragment_ViewBinding(TimeFragment target, View source) {
    this.target = target;

    target.mMinuteChartView = Utils.findRequiredViewAsType(source, R.id.minuteChartView, "field 'mMinuteChartView'", MinuteChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMinuteChartView = null;
  }
}
