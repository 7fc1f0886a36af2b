/*
 * Pairs a spiclist string with a name, both set by the constructor and read through getters.
 */
package solteza.eg.com.hhs;

public class ClassMAnalsisShow {

    public String spiclist, name;

    public ClassMAnalsisShow(String spiclist, String name)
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
