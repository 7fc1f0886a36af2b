/*
 * Holds a code, a java.util.Date and a name, set by the constructor; getdDate returns the date
 * field.
 */
package solteza.eg.com.hhs;

import java.util.Date;

public class ClassMReport {

    public String code;
    public Date ddate;
    public String name;


    public ClassMReport(String code,  Date ddate,String name)
    {
        this.code  =code;
        this.ddate  =ddate;
        this.name  =name;

    }

    public String getCode(){ return code; }
    public Date getdDate(){ return ddate; }
    public String getName(){ return name; }



}
