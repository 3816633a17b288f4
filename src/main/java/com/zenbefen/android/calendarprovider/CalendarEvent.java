/*
 * Mutable data holder for one calendar event, passed to CalendarProviderManager.addCalendarEvent
 * and built by its queries from provider rows. The full constructor leaves id and status unset.
 * addCalendarEvent sets the id after the insert. The queries fill id and status but always give
 * advanceTime -1, because reminders are not read back.
 */
package com.zenbefen.android.calendarprovider;

/**
 * An event of the system calendar. advanceTime is the reminder's lead in minutes (-1: no
 * reminder); start and end are epoch milliseconds; status is the provider's Events.STATUS.
 */
public class CalendarEvent {

    /**
     * Stays 0 until addCalendarEvent stores the provider's row id; deleteCalendarEvent takes that
     * id.
     */
    private long id;
    private String title;
    private String description;
    private String eventLocation;
    private long start;
    private long end;
    /**
     * The no-arg constructor leaves this at 0, which addCalendarEvent takes as a reminder at the
     * start time; set -1 for no reminder.
     */
    private int advanceTime;
    /**
     * Written to the RRULE column only when not null.
     */
    private String rRule;
    private int status;

    public CalendarEvent() {
    }

    public CalendarEvent(String title, String description, String eventLocation, long start, long end,
                         int advanceTime, String rRule) {
        this.title = title;
        this.description = description;
        this.eventLocation = eventLocation;
        this.start = start;
        this.end = end;
        this.advanceTime = advanceTime;
        this.rRule = rRule;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getAdvanceTime() {
        return advanceTime;
    }

    public void setAdvanceTime(int advanceTime) {
        this.advanceTime = advanceTime;
    }

    public String getRRule() {
        return rRule;
    }

    public void setRRule(String rRule) {
        this.rRule = rRule;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
