/*
 * Declares the method through which a CalendarChart instance receives its injected dependencies.
 */
package com.talvelio.tools.widget;

public interface CalendarChart_GeneratedInjector {
  void injectCalendarChart(CalendarChart calendarChart);
}
