/*
 * Holds one event's data as mutable fields, each read and written through its own getter and
 * setter with no checks, conversion or side effects. Dates, age, price and contact details are
 * kept as Strings exactly as given, while ids and counters are ints. An Event is Serializable and
 * is serialized together with the Images object it points to. No serialVersionUID is declared, so
 * the JVM derives one from the class's shape, and changing the fields makes Events serialized
 * before the change unreadable.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class for creation of Event objects.
 */
public class Event implements Serializable {

    private int id;
    private String name;
    /**
     * Starts false, like every boolean here. Nothing ties badgeCheckPoint to this flag, so either
     * can be set without the other.
     */
    private boolean containsCheckPoint;
    private int badgeCheckPoint;
    private String circuitName;
    private String organization;
    private String schedule;
    private String reservation;
    /**
     * minAge is a String, not a number, so a caller that compares it with an age must parse it
     * first. It is null until set.
     */
    private String minAge;
    private String address;
    private String email;
    private String tlm;
    /**
     * date and the separate day, weekDay, month and year strings below are stored independently,
     * so setting one never updates the others.
     */
    private String date;
    private String price;
    private int typeEvent;
    private boolean checked;
    private int circuit_idCircuit;
    /**
     * Two sets of day, weekday, month and year strings, plain and ...To, are kept apart. Nothing
     * here checks that they form valid dates or that one comes before the other.
     */
    private String day;
    private String weekDay;
    private String month;
    private String year;
    private String dayTo;
    private String weekDayTo;
    private String monthTo;
    private String yearTo;
    private String description;
    private String website;
    private String idEventImplantation;
    /**
     * Held by reference; getImageObj returns it as is. Images is Serializable, so serializing the
     * Event also writes this image, or null if none is set. A new field of a non-Serializable type
     * would make serialization throw NotSerializableException.
     */
    private Images imageObj;

    /**
     * Leaves every String and the Images field null, every int 0 and every boolean false, so
     * callers fill the object through the setters.
     */
    public Event() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getContainsCheckPoint() {
        return containsCheckPoint;
    }

    public void setContainsCheckPoint(boolean containsCheckPoint) {
        this.containsCheckPoint = containsCheckPoint;
    }

    public int getBadgeCheckPoint() {
        return badgeCheckPoint;
    }

    public void setBadgeCheckPoint(int badgeCheckPoint) {
        this.badgeCheckPoint = badgeCheckPoint;
    }

    public String getCircuitName() {
        return circuitName;
    }

    public void setCircuitName(String circuitName) {
        this.circuitName = circuitName;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTlm() {
        return tlm;
    }

    public void setTlm(String tlm) {
        this.tlm = tlm;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getTypeEvent() {
        return typeEvent;
    }

    public void setTypeEvent(int typeEvent) {
        this.typeEvent = typeEvent;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCircuit_idCircuit() {
        return circuit_idCircuit;
    }

    public void setCircuit_idCircuit(int circuit_idCircuit) {
        this.circuit_idCircuit = circuit_idCircuit;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDayTo() {
        return dayTo;
    }

    public void setDayTo(String dayTo) {
        this.dayTo = dayTo;
    }

    public String getWeekDayTo() {
        return weekDayTo;
    }

    public void setWeekDayTo(String weekDayTo) {
        this.weekDayTo = weekDayTo;
    }

    public String getMonthTo() {
        return monthTo;
    }

    public void setMonthTo(String monthTo) {
        this.monthTo = monthTo;
    }

    public String getYearTo() {
        return yearTo;
    }

    public void setYearTo(String yearTo) {
        this.yearTo = yearTo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getIdEventImplantation() {
        return idEventImplantation;
    }

    public void setIdEventImplantation(String idEventImplantation) {
        this.idEventImplantation = idEventImplantation;
    }

    public Images getImageObj() {
        return imageObj;
    }

    /**
     * Plain assignment with no copy, so later changes to that Images object show through this
     * Event.
     */
    public void setImageObj(Images imageObj) {
        this.imageObj = imageObj;
    }
}
