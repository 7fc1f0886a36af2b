/*
 * Holds one row's date, code and name as public fields that the constructor sets and the getters
 * return unchanged.
 */
package solteza.eg.com.hhs;

/**
 * Three strings in constructor order: date, code, name.
 */
public class ClassMListItems {

    public String date, code, name;

    public ClassMListItems(String date, String code, String name)
    {
        this.date = date;
        this.code = code;
        this.name = name;
    }

    public String getDate(){
        return date;
    }
    public String getCode(){
        return code;
    }
    public String getName(){
        return name;
    }
}
