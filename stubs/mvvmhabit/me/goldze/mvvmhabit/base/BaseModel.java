// Stand-in for MVVMHabit's BaseModel (the library is not served by any registry): the base of
// the app's models.
package me.goldze.mvvmhabit.base;

public class BaseModel {
}
