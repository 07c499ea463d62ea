/*
 * Command that forwards execute to a held FoodFamilyImpl, returning its list of categories and
 * passing on its exceptions.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;

public class FoodFamilyCommand implements Command {
    FoodFamilyImpl ws;

    public FoodFamilyCommand(FoodFamilyImpl ws){
        this.ws = ws;
    }

    @Override
    public Object execute() throws Exception{
        return ws.execute();
    }
}
