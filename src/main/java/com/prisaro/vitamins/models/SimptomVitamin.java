/*
 * Join row linking one simptom to one vitamin; both foreign keys cascade, so deleting either side
 * removes the link.
 */
package com.prisaro.vitamins.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SIMPTOM_VITAMIN")
public class SimptomVitamin  extends Model {
    @Column(name = "simptom_id", onDelete = Column.ForeignKeyAction.CASCADE)
    public Simptom simptom;

    @Column(name = "vitamin_id", onDelete = Column.ForeignKeyAction.CASCADE)
    public Vitamin vitamin;
}
