/*
 * Join row linking one product to one vitamin with the vitamin's amount in that product; the
 * cascade on both foreign keys removes the row when either side is deleted.
 */
package com.prisaro.vitamins.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PRODUCT_VITAMIN")
public class ProductVitamin extends Model {

    @Column(name = "product_id", onDelete = Column.ForeignKeyAction.CASCADE)
    public Product product;

    @Column(name = "vitamin_id", onDelete = Column.ForeignKeyAction.CASCADE)
    public Vitamin vitamin;

    @Column(name = "amounMgIn100Gr")
    public double amounMgIn100Gr; // amount of vitamin in mg in 100 gramm of product

}
