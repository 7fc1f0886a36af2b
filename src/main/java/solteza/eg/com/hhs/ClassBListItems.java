package solteza.eg.com.hhs;

/**
 * One message of a thread: its marked time and its text, in constructor order date, name.
 */
public class ClassBListItems {

    public String date, name;

    public ClassBListItems(String date, String name)
    {
        this.date = date;
        this.name = name;
    }

    public String getDate(){
        return date;
    }
    public String getName(){
        return name;
    }
}
