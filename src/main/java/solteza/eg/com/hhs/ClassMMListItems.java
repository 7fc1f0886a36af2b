/*
 * Holds a date string, code, name and booking type, all plain strings set by the constructor. Each
 * has a getter, with getbookingType returning the booking type.
 */
package solteza.eg.com.hhs;

public class ClassMMListItems {

    public String date;
    public String code;
    public String name;
    public String bookingType;


    public ClassMMListItems(String date, String code, String name, String bookingType)
        {
        this.date = date;
        this.code = code;
        this.name = name;
        this.bookingType = bookingType;

    }
    public String getDate(){
        return date;
    }
    public String getCode(){ return code; }
    public String getName(){ return name; }
    public String getbookingType(){ return bookingType; }
}
