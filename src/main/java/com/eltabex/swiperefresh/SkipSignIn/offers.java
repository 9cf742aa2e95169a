/*
 * Holds one offer's id, name, option, text and hint strings as public fields, each set by the
 * constructor.
 */
package com.eltabex.swiperefresh.SkipSignIn;

public class offers {
    public String name,option,id,text,hint;
    public offers(String id,String name, String option, String text, String hint){
        this.id = id ;
        this.name = name ;
        this.option = option ;
        this.text = text;
        this.hint = hint;
    }
}
