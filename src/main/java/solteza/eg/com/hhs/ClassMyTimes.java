/*
 * Plain value holder for one record: completion and evaluation flags, a doctor name and code, a
 * date, a type string and four more strings. The constructor sets every field and the getters
 * return them unchanged. The fields are public, so callers can also read or overwrite them
 * directly.
 */
package solteza.eg.com.hhs;

import java.util.Date;

public class ClassMyTimes {
    public String doctorName,DocCode,type,R1,R2,R3,R4;
    public Date ddate;
    /**
     * These are boxed Boolean, not boolean, so they can hold null, and unboxing a null one into a
     * boolean would throw a NullPointerException.
     */
    public Boolean done,Eval;


    /**
     * The parameters are positional and their order differs from the field declarations: done
     * comes first, and the doctor code comes after the evaluation flag, so callers must keep this
     * order.
     */
    public ClassMyTimes(Boolean ldone, String DoctorName, Date date, String stype
            , Boolean leval, String docCode, String R1, String R2, String R3, String R4){
        this.done = ldone;
        this.doctorName = DoctorName;
        this.ddate = date;
        this.type = stype;
        this.Eval = leval;
        this.DocCode = docCode;
        this.R1 = R1;
        this.R2 = R2;
        this.R3 = R3;
        this.R4 = R4;
    }
    public Boolean getdone() {
        return done;
    }
    public String getdoctorName(){
        return doctorName;
    }
    public Date getdate() { return ddate;}
    public String gettype() { return type;}
    public Boolean getEval() { return Eval;}
    public String getDocCode() { return DocCode;}
    public String getR1() { return R1;}
    public String getR2() { return R2;}
    public String getR3() { return R3;}
    public String getR4() { return R4;}

}
