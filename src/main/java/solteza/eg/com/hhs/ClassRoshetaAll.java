/*
 * Holds one row's code, spiclist, name and date, set by the constructor and returned by getters.
 */
package solteza.eg.com.hhs;

import java.util.Date;

public class ClassRoshetaAll {
    public String code,spiclist,name;
    public Date ddate;
    /**
     * The arguments map positionally in this order: code, spiclist, name, then date.
     */
    public ClassRoshetaAll(String lcode, String lspiclist,String lname, Date lddate){
        this.code = lcode;
        this.spiclist = lspiclist;
        this.name = lname;
        this.ddate = lddate;
    }
    public String getCode(){
        return code;
    }
    public String getSpiclist(){
        return spiclist;
    }
    public String getName(){
        return name;
    }
    public Date getDate(){
        return ddate;
    }
}
