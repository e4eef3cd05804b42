/*
 * Plain data holder for one store item: purchase id, display name, description and a consumable
 * flag.
 */
package com.brineria.channel_pujia8.data;

public class Product {
    public String PurchaseID;
    public String Name;
    public String Desc;
    public boolean IsConsumable;
}
