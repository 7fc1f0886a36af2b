/*
 * Wraps a single Date, set at construction and returned by getdDate.
 */
package solteza.eg.com.hhs;

import java.util.Date;

public class ClassReshetas {
    public Date ddate;
    public ClassReshetas(Date lddate){
        this.ddate = lddate;
    }
    public Date getdDate(){
        return ddate;
    }
}
