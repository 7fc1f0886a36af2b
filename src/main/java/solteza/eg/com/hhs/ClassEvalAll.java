/*
 * Holds a date, an evaluat text and three integer scores, set once in the constructor and read
 * through getters.
 */
package solteza.eg.com.hhs;

import java.util.Date;

public class ClassEvalAll {

    public Date ddate;
    public int eval1 ,eval2, eval3;
    public String evaluat;


    /**
     * The constructor takes evaluat second, between the date and the three scores, although the
     * fields declare it last.
     */
    public ClassEvalAll( Date ddate,String evaluat,int eval1 ,int eval2, int eval3)
    {
        this.ddate=ddate;
        this.evaluat=evaluat;
        this.eval1=eval1;
        this.eval2=eval2;
        this.eval3=eval3;
    }

    public Date getdate(){ return ddate; }

    public String getEvaluat(){
        return evaluat;
    }

    public int geteval1(){
        return eval1;
    }
    public int geteval2(){
        return  eval2;
    }
    public int geteval3(){
        return  eval3;
    }
}
