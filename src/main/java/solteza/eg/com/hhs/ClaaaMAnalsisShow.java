package solteza.eg.com.hhs;

/**
 * Holds two strings, spiclist and name, set only in the constructor.
 */
public class ClaaaMAnalsisShow {

    public String spiclist, name;

    public ClaaaMAnalsisShow(String spiclist, String name)
    {
        this.spiclist = spiclist;
        this.name = name;

    }

    public String getSpiclist(){
        return spiclist;
    }

    public String getName(){
        return name;
    }
}
